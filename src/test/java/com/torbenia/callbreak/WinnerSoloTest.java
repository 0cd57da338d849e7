/*
 * Checks WinnerSolo, the score screen Playing opens after each round, and its WinnerFragment score
 * page. open fills the intent with Playing's extras, and playingData builds the data JSON from
 * per-round scores with running totals. start builds the screen, keeps its controller in
 * controllers so destroy and recreate can reach it later, and idles 2 s so taps are taken.
 * Playing.uiHandler is swapped for a recorder. WinnerSolo.messageHandler is the static handler of
 * the open screen, and it takes 6005 with new data and 2009 to close. playingData, fiveRounds and
 * toneGenerator are also used by WinnerScreenSoloTest.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbenia.callbreak.winner.WinnerFragment;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** WinnerSolo as Playing opens it after a round: the extras and the data JSON are built as Playing builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnerSoloTest {
  /** Messages Playing.uiHandler receives (Playing's own handler would be there while it runs). */
  private final List<Integer> toPlaying = new ArrayList<>();
  /**
   * Each open screen's controller, removed when destroy or recreate uses it.
   */
  private final Map<WinnerSolo, ActivityController<WinnerSolo>> controllers = new HashMap<>();

  @Before
  public void setUp() {
    // DashBoard, under Playing, has set these before any game starts.
    GameConfig.getInstance().analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    GameConfig.getInstance().pointsPerWin = 5000;
    // Starts false, so the test can see the short-of-chips Continue path set it to true.
    GameConfig.getInstance().premium = false;
    Playing.uiHandler = new Handler(Looper.getMainLooper(), msg -> toPlaying.add(msg.what));
  }

  @After
  public void tearDown() {
    Playing.uiHandler = null;
  }

  /** Round 2 of 5: seats, the score page with one total row, and Next sends 1017 to Playing. */
  @Test
  public void roundEndShowsScoresAndNextStartsNextRound() throws Exception {
    PreferenceManager.setUserName("John Smith");
    // Two rounds give running totals of 2 + 3.2 = 5.2 for seat 1 and −3 + 2 = −1 for seat 2.
    WinnerSolo screen = open(new double[][] {{2, -3, 1.1, 4}, {3.2, 2, -2, 1}}, null);

    // Seat 1's name is the stored name, shown in full, not the "un" value in the data.
    assertEquals("John Smith", text(screen, R.id.user1_name));
    assertEquals("Marie", text(screen, R.id.user3_name));
    // Seat 4's pp of 5 picks avatarResIds[5]; seat 1, with no stored picture, shows
    // default_avatar.
    assertEquals(GameConfig.avatarResIds[5], resId((ImageView) screen.findViewById(R.id.user4_pic)));
    assertEquals(R.drawable.default_avatar, resId((ImageView) screen.findViewById(R.id.user1_pic)));

    assertEquals("Round 2", text(screen, R.id.round2title));
    assertEquals("-3", text(screen, R.id.user2_r1));
    // Totals keep one decimal when needed; the negative −1 is coloured text_color_y.
    assertEquals("5.2", text(screen, R.id.user1_t1));
    assertEquals("-1", text(screen, R.id.user2_t1));
    assertEquals(color(R.color.text_color_y), ((TextView) screen.findViewById(R.id.user2_t1)).getCurrentTextColor());
    // Before round five there is only one total row, so row8 stays hidden.
    assertEquals(View.GONE, screen.findViewById(R.id.row8).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.button_leave).getVisibility());

    screen.findViewById(R.id.next_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Next sends 1017 to Playing and finishes the screen.
    assertEquals(List.of(1017), toPlaying);
    assertTrue(screen.isFinishing());
  }

  /** After round five: a sole win by the player opens "You win"; a shared win only shows the rings. */
  @Test
  public void fifthRoundWinnerRingsAndYouWinDialog() throws Exception {
    // A sole win by seat 1 shows only its ring, hides Next and opens the "You win" dialog with its
    // Continue button.
    WinnerSolo sole = open(fiveRounds(), new JSONArray().put(1));
    assertEquals(View.VISIBLE, sole.findViewById(R.id.winnerRing1).getVisibility());
    assertNotEquals(View.VISIBLE, sole.findViewById(R.id.winnerRing2).getVisibility());
    assertEquals(View.GONE, sole.findViewById(R.id.next_button).getVisibility());
    Dialog youWin = ShadowDialog.getLatestDialog();
    assertNotNull(youWin);
    assertTrue(youWin.isShowing());
    assertNotNull(youWin.findViewById(R.id.btnCountinue));
    // Playing's turn closes the screen (2009) while "You win" is up: the dialog goes with it
    WinnerSolo.messageHandler.sendEmptyMessage(2009);
    shadowOf(Looper.getMainLooper()).idle();
    // Destroying the screen also dismisses the dialog it opened.
    destroy(sole);
    assertFalse(youWin.isShowing());

    // Clears the recorded dialogs, so the null check below sees only dialogs from the next screen.
    ShadowDialog.reset();
    // With a shared win of seats 2 and 3 there are two rings, no dialog, and Next stays visible.
    WinnerSolo shared = open(fiveRounds(), new JSONArray().put(2).put(3));
    assertNotEquals(View.VISIBLE, shared.findViewById(R.id.winnerRing1).getVisibility());
    assertEquals(View.VISIBLE, shared.findViewById(R.id.winnerRing2).getVisibility());
    assertEquals(View.VISIBLE, shared.findViewById(R.id.winnerRing3).getVisibility());
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(View.VISIBLE, shared.findViewById(R.id.next_button).getVisibility());
  }

  /** Continue in "You win": chips covering the boot start a new game (3001), else leave with the out-of-chips flag (2020). */
  @Test
  public void continueStartsNewGameOrLeavesByChips() throws Exception {
    // 5000 chips cover the boot: Continue sends 3001 and premium stays false.
    PreferenceManager.setChips(5000);
    WinnerSolo enough = open(fiveRounds(), new JSONArray().put(1));
    ShadowDialog.getLatestDialog().findViewById(R.id.btnCountinue).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(3001), toPlaying);
    assertFalse(GameConfig.getInstance().premium);
    assertTrue(enough.isFinishing());

    toPlaying.clear();
    PreferenceManager.setChips(4999);
    // At 4999 chips, Continue sends 2020 and sets premium to true.
    WinnerSolo short_ = open(fiveRounds(), new JSONArray().put(1));
    ShadowDialog.getLatestDialog().findViewById(R.id.btnCountinue).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(2020), toPlaying);
    assertTrue(GameConfig.getInstance().premium);
    assertTrue(short_.isFinishing());
  }

  /** The page after round five: the two total rows hold the totals after rounds four and five. */
  @Test
  public void scorePageTotalsAfterFifthRound() throws Exception {
    // On the round-five page, total row 1 holds the totals after round four (seat 1: 8) and total
    // row 2 the totals after round five (seat 1: 10; seat 3: −3 + 1 − 1 − 1 − 2 = −6).
    WinnerSolo screen = open(fiveRounds(), new JSONArray().put(1));
    assertEquals("Round 5", text(screen, R.id.round5title));
    assertEquals("-2", text(screen, R.id.user3_r5));
    assertEquals("8", text(screen, R.id.user1_t1));
    assertEquals("10", text(screen, R.id.user1_t2));
    assertEquals("-6", text(screen, R.id.user3_t2));
    // A positive total is white and a negative one is text_color_y.
    assertEquals(color(R.color.white), ((TextView) screen.findViewById(R.id.user1_t2)).getCurrentTextColor());
    assertEquals(color(R.color.text_color_y), ((TextView) screen.findViewById(R.id.user3_t2)).getCurrentTextColor());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.row8).getVisibility());
  }

  /** Leave sends 2020 (the closed screen releases its sound), Close (scoreboard opened from Playing's button) sends nothing; the handler of the open screen takes 6005 (new scores) and 2009 (close), also on a later round. */
  @Test
  public void leaveAndMessagesReachTheOpenScreen() throws Exception {
    // Leave sends 2020; once the screen is destroyed, its clickSound tone generator is null.
    WinnerSolo first = open(new double[][] {{1, 1, 1, 1}}, null);
    first.findViewById(R.id.button_leave).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(2020), toPlaying);
    assertTrue(first.isFinishing());
    destroy(first);
    assertNull(toneGenerator(first, "clickSound"));

    // Opened from Playing's button, the screen hides Leave, and Close sends nothing: the list
    // still holds only the earlier 2020.
    WinnerSolo fromButton = open(new double[][] {{1, 1, 1, 1}}, null, true);
    assertEquals(View.GONE, fromButton.findViewById(R.id.button_leave).getVisibility());
    fromButton.findViewById(R.id.close_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(fromButton.isFinishing());
    assertEquals(List.of(2020), toPlaying);
    destroy(fromButton);

    toPlaying.clear();
    // A round-two screen receives 6005 carrying five-round data, with a win for seat 2 and a new
    // two-word name for seat 2.
    WinnerSolo second = open(new double[][] {{1, 1, 1, 1}, {2, 2, 2, 2}}, null);
    JSONObject newScores = new JSONObject(playingData(fiveRounds(), new JSONArray().put(2)));
    newScores.getJSONObject("data").getJSONObject("user").getJSONObject("s2").put("un", "Lena Berg");
    // The new data travels as the message's obj, a JSON string.
    android.os.Message msg = WinnerSolo.messageHandler.obtainMessage(6005, newScores.toString());
    WinnerSolo.messageHandler.sendMessage(msg);
    shadowOf(Looper.getMainLooper()).idle();
    // The name from the new data is shortened to the first word plus the second word's initial.
    assertEquals("Lena B.", text(second, R.id.user2_name));
    // now at round five, Next takes the chip check: the fresh chips cover the boot
    second.findViewById(R.id.next_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(3001), toPlaying);
    destroy(second);

    // 2009 finishes the open screen and sets the static handler back to null.
    WinnerSolo third = open(new double[][] {{1, 1, 1, 1}}, null);
    WinnerSolo.messageHandler.sendEmptyMessage(2009);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(third.isFinishing());
    assertNull(WinnerSolo.messageHandler);
  }

  /** Closed screens are destroyed some time after the next one opens: the open screen still takes 2009. */
  @Test
  public void messagesReachScreenOpenedBeforeTheClosedOneIsDestroyed() throws Exception {
    // The first screen is closed but not destroyed when the second opens; destroying the first
    // afterwards must leave messageHandler pointing at the second.
    WinnerSolo first = open(new double[][] {{1, 1, 1, 1}}, null, true);
    first.findViewById(R.id.close_button).performClick();
    WinnerSolo second = open(new double[][] {{1, 1, 1, 1}}, null, true);
    destroy(first);
    WinnerSolo.messageHandler.sendEmptyMessage(2009);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(second.isFinishing());
  }

  /** No data extra, data that is not JSON, or a stored picture file that is gone: the screen opens with its seats and Next. */
  @Test
  public void badInputStillOpensTheScreen() throws Exception {
    // null means the data extra is left out entirely; the second value is text that will not parse
    // as JSON.
    for (String data : new String[] {null, "not json"}) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerSolo.class);
      if (data != null) intent.putExtra("data", data);
      WinnerSolo screen = start(intent);
      assertEquals(View.VISIBLE, screen.findViewById(R.id.next_button).getVisibility());
    }
    // Bitmap decoding now fails on bad data, so the missing file yields no picture and seat 1
    // falls back to default_avatar.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    PreferenceManager.setUserPicture("/gone/picture.png");
    WinnerSolo screen = open(new double[][] {{1, 1, 1, 1}}, null);
    assertEquals(R.drawable.default_avatar, resId((ImageView) screen.findViewById(R.id.user1_pic)));
    assertEquals("Marie", text(screen, R.id.user3_name));
    assertEquals(GameConfig.avatarResIds[5], resId((ImageView) screen.findViewById(R.id.user4_pic)));
  }

  /** After process death the system recreates the score page without newInstance, so its statics are unset: the page still builds. */
  @Test
  public void scorePageRecreatedAfterProcessDeath() throws Exception {
    WinnerSolo screen = open(new double[][] {{1, 1, 1, 1}}, null);
    for (String name : new String[] {"screen", "resultData"}) {
      // Clears WinnerFragment's static screen and resultData by reflection, as if the process had
      // died.
      java.lang.reflect.Field field = WinnerFragment.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    }
    // recreate rebuilds the activity from its saved state as a new object, so the old map entry is
    // removed and the new one is not stored.
    WinnerSolo again = controllers.remove(screen).recreate().get();
    assertNotNull(again.findViewById(R.id.user1_t1));
  }

  /** The WiFi flow with human opponents (pictures as image data): Close is there outside round end, and new scores redraw the seats. */
  @Test
  public void wifiScreenCanCloseAndTakesNewScores() throws Exception {
    // Seats 2 to 4 get pictures as base64 image data instead of avatar indexes.
    JSONObject json = new JSONObject(playingData(new double[][] {{1, 1, 1, 1}}, null));
    JSONObject users = json.getJSONObject("data").getJSONObject("user");
    for (int s = 2; s <= 4; s++) users.getJSONObject("s" + s).put("pp", PNG_1X1);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerSolo.class)
        .putExtra("IsFromWiFi", true).putExtra("IsRoundEnd", false).putExtra("data", json.toString());
    WinnerSolo screen = start(intent);
    // Edits the same JSON object and sends it again as new data.
    users.getJSONObject("s4").put("un", "Lena Berg");
    WinnerSolo.messageHandler.sendMessage(WinnerSolo.messageHandler.obtainMessage(6005, json.toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Lena B.", text(screen, R.id.user4_name));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.close_button).getVisibility());
    screen.findViewById(R.id.close_button).performClick();
    assertTrue(screen.isFinishing());
  }

  private WinnerSolo open(double[][] rounds, JSONArray win) throws Exception {
    return open(rounds, win, false);
  }

  private WinnerSolo open(double[][] rounds, JSONArray win, boolean fromButton) throws Exception {
    // Five results mark game end, which adds the time2, time3 and showAds extras.
    boolean fifth = rounds.length == 5;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerSolo.class);
    intent.putExtra("isFromButton", fromButton);
    if (fifth) {
      intent.putExtra("time2", 8000);
      intent.putExtra("time3", 8000);
      intent.putExtra("showAds", true);
    }
    intent.putExtra("IsFromWiFi", false);
    intent.putExtra("boot", "400");
    intent.putExtra("points", "5000");
    intent.putExtra("data", playingData(rounds, win));
    intent.putExtra("IsRoundEnd", true);
    return start(intent);
  }

  private WinnerSolo start(Intent intent) {
    ActivityController<WinnerSolo> controller = Robolectric.buildActivity(WinnerSolo.class, intent).setup();
    // The controller is stored before idling, so destroy can find it later.
    controllers.put(controller.get(), controller);
    // a tap is taken once 2 s have passed since the last one (the clock here starts near 0)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return controller.get();
  }

  /** The finished screen goes away, as it does before Playing's next round ends. */
  private void destroy(WinnerSolo screen) {
    // remove hands back the controller and drops the entry, then the screen goes through pause,
    // stop and destroy.
    controllers.remove(screen).pause().stop().destroy();
  }

  /** The data JSON as Playing.endRound builds it: seats s1..s4, one result per round (running totals), win after round five. */
  static String playingData(double[][] rounds, JSONArray win) throws Exception {
    JSONObject user = new JSONObject();
    // Seats 2 to 4 use indexes 1, 2 and 5 for both pp and the name from playerNames; seat 1's −1
    // is never read, since seat 1 uses the stored avatar image.
    int[] avatars = {-1, 1, 2, 5};
    for (int s = 0; s < 4; s++) {
      JSONObject member = new JSONObject();
      member.put("pp", s == 0 ? PreferenceManager.getAvatarImage() : avatars[s]);
      member.put("un", s == 0 ? "Me" : GameConfig.playerNames[avatars[s]]);
      member.put("chips", 1);
      user.put("s" + (s + 1), member);
    }
    JSONArray result = new JSONArray();
    double[] total = new double[4];
    for (double[] round : rounds) {
      JSONObject entry = new JSONObject();
      for (int j = 0; j < 4; j++) {
        total[j] += round[j];
        JSONObject member = new JSONObject();
        // rtotal is the round score as plain text with trailing zeros stripped: 2.0 becomes "2"
        // and 1.1 stays "1.1".
        member.put("rtotal", new java.math.BigDecimal(Double.toString(round[j])).stripTrailingZeros().toPlainString());
        // Rounding the running total half-up to one decimal before stripping zeros keeps sums such
        // as 5.2 or 7.1 free of floating-point noise and writes 10.0 as "10".
        member.put("total", new java.math.BigDecimal(Double.toString(total[j])).setScale(1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        // Each seat's stake of 100 appears only in five-round data.
        if (rounds.length == 5) member.put("wc", 100);
        entry.put("g" + (j + 1), member);
      }
      result.put(entry);
    }
    JSONObject data = new JSONObject();
    data.put("user", user);
    data.put("result", result);
    // A win list makes the game "new"; without one it is "rematch".
    if (win != null) {
      data.put("win", win);
      data.put("game", "new");
    } else {
      data.put("game", "rematch");
    }
    data.put("time", 8000);
    // The whole payload sits under a top-level "data" key.
    return new JSONObject().put("data", data).toString();
  }

  /** A one-pixel PNG as base64, the form a human player's picture takes. */
  static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

  static double[][] fiveRounds() {
    // Seat 1 scores 2 each round, for totals of 8 after round four and 10 after round five.
    return new double[][] {{2, 1, -3, 1}, {2, 2, 1, -2}, {2, 1, -1, 3}, {2, 3, -1, 1}, {2, -3, -2, 4.1}};
  }

  /** The tone generator of a screen's own click sound, null once the screen has released it. */
  static Object toneGenerator(android.app.Activity a, String player) throws Exception {
    // Reads the activity's private sound-player field named player, then that SoundPlayer's
    // private toneGenerator. getDeclaredField throws NoSuchFieldException if either name is
    // absent.
    java.lang.reflect.Field sound = a.getClass().getDeclaredField(player);
    sound.setAccessible(true);
    java.lang.reflect.Field tone = SoundPlayer.class.getDeclaredField("toneGenerator");
    tone.setAccessible(true);
    return tone.get(sound.get(a));
  }

  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static int resId(ImageView view) {
    // The resource id the shadow recorded when the view's drawable was loaded.
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  private static int color(int id) {
    // Resolves the colour resource to the int that getCurrentTextColor returns.
    return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
  }
}
