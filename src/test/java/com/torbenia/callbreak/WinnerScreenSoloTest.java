/*
 * Checks WinnerScreenSolo, the final standings screen, built straight from an intent that carries
 * five rounds of Playing-style data from WinnerSoloTest.playingData, a boot of "400" and points of
 * "5000". Playing.uiHandler and DashBoard.handler are replaced by handlers that record each
 * message's what, so the tests compare lists of codes. It covers trophies and score changes, how a
 * shared WiFi win splits the pot, and what Start New, Leave and the countdown do for chip balances
 * of 4999 and 5000.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.GameConfig;
import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WinnerScreenSolo, which nothing in the code starts, started with the extras it reads (data as Playing builds it after round five). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnerScreenSoloTest {
  /**
   * Codes sent to Playing.uiHandler, in the order they arrive.
   */
  private final List<Integer> toPlaying = new ArrayList<>();
  private final List<Integer> toDashBoard = new ArrayList<>();

  @Before
  public void setUp() {
    // DashBoard and Playing, under this screen, have set these.
    GameConfig.getInstance().analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    // Matches the points extra; the tests put 4999 and 5000 chips on either side of it.
    GameConfig.getInstance().pointsPerWin = 5000;
    // The callback returns the result of add, which is true, so the message counts as handled.
    Playing.uiHandler = new Handler(Looper.getMainLooper(), msg -> toPlaying.add(msg.what));
    DashBoard.handler = new Handler(Looper.getMainLooper(), msg -> toDashBoard.add(msg.what));
  }

  @After
  public void tearDown() {
    Playing.uiHandler = null;
  }

  /** Final standings from Playing's data (win is a list of seats); Start New with chips for the boot starts a new game. */
  @Test
  public void finalStandingsAndStartNew() throws Exception {
    // A win list of [1] means seat 1 alone wins. With each seat's round-five wc at 250, the winner
    // takes all four stakes, 4 × 250 = +1,000, and each other seat loses 250.
    WinnerScreenSolo screen = open(false, new JSONArray().put(1), false);
    assertEquals("400", text(screen, R.id.boot_value_text));
    assertEquals("5000", text(screen, R.id.point_value_text));
    // No name is stored, so seat 1 shows the default.
    assertEquals("Guest", text(screen, R.id.user1_name));
    assertEquals("Gloria", text(screen, R.id.user2_name));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.user1_trophy).getVisibility());
    assertNotEquals(View.VISIBLE, screen.findViewById(R.id.user2_trophy).getVisibility());
    assertEquals("+1,000", text(screen, R.id.user1_score));
    assertEquals("-250", text(screen, R.id.user2_score));
    // Totals over fiveRounds: seat 1 is 2 × 5 = 10, and seat 2 is 1 + 2 + 1 + 3 − 3 = 4.
    assertEquals("10", text(screen, R.id.user1_total));
    assertEquals("4", text(screen, R.id.user2_total));

    screen.findViewById(R.id.button_start_new).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The default balance covers the boot, so Start New sends only 3001.
    assertEquals(List.of(3001), toPlaying);
    assertTrue(screen.isFinishing());
  }

  /** The WiFi form: a shared win gives each winner a trophy and a share of the four stakes (whole chips). */
  @Test
  public void sharedWinSplitsThePot() throws Exception {
    // In the WiFi form the win entries are seat keys as text, so "g2" and "g4" put trophies on
    // seats 2 and 4, and each takes 1000 / 2 = 500.
    WinnerScreenSolo screen = open(true, new JSONArray().put("g2").put("g4"), false);
    assertNotEquals(View.VISIBLE, screen.findViewById(R.id.user1_trophy).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.user2_trophy).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.user4_trophy).getVisibility());
    assertEquals("+500", text(screen, R.id.user4_score));
    assertEquals("-250", text(screen, R.id.user3_score));

    // Three winners get 1000 / 3 = 333 each, with the remainder dropped; the loser still pays 250.
    WinnerScreenSolo three = open(true, new JSONArray().put("g1").put("g2").put("g4"), false);
    assertEquals("+333", text(three, R.id.user4_score));
    assertEquals("-250", text(three, R.id.user3_score));
  }

  /** Short of chips, Start New leaves (2020 to Playing, 3051 to DashBoard); the countdown ends with the same choice and releases the sound; Leave just closes. */
  @Test
  public void newGameOrLeaveByChips() throws Exception {
    // One chip short of the 5000 threshold.
    PreferenceManager.setChips(4999);
    WinnerScreenSolo shortStart = open(false, new JSONArray().put(1), false);
    shortStart.findViewById(R.id.button_start_new).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(2020), toPlaying);
    assertEquals(List.of(3051), toDashBoard);
    assertTrue(shortStart.isFinishing());

    toPlaying.clear();
    PreferenceManager.setChips(5000);
    // With the 10000 ms time extra, the screen shows a ten-second countdown. Idling 11 s lets it
    // run out, and with 5000 chips it takes the same path as Start New.
    WinnerScreenSolo timed = open(false, new JSONArray().put(1), true);
    assertEquals(View.VISIBLE, screen(timed, R.id.next_round_message).getVisibility());
    assertEquals("Next game starts in 10 sec", text(timed, R.id.next_round_message));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertEquals(List.of(3001), toPlaying);
    assertTrue(timed.isFinishing());
    // Once the countdown ends, the screen's clickHelper has let go of its tone generator.
    assertNull(WinnerSoloTest.toneGenerator(timed, "clickHelper"));

    toPlaying.clear();
    WinnerScreenSolo leave = open(false, new JSONArray().put(1), false);
    leave.findViewById(R.id.button_leave).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(leave.isFinishing());
    // Leave closes the screen without sending anything to Playing.
    assertEquals(List.of(), toPlaying);
  }

  private WinnerScreenSolo open(boolean wifi, JSONArray win, boolean time) throws Exception {
    // Starts from five rounds of data, then sets every seat's round-five stake, at result index 4,
    // to 250.
    JSONObject json = new JSONObject(WinnerSoloTest.playingData(WinnerSoloTest.fiveRounds(), win));
    JSONArray result = json.getJSONObject("data").getJSONArray("result");
    for (int j = 1; j <= 4; j++) result.getJSONObject(4).getJSONObject("g" + j).put("wc", 250);
    if (wifi) {
      // in the WiFi form the robots' "pp" is an avatar index as text
      for (int s = 2; s <= 4; s++) {
        JSONObject seat = json.getJSONObject("data").getJSONObject("user").getJSONObject("s" + s);
        // Marks seats 2 to 4 as robots and turns each number in pp into its text form.
        seat.put("isRobot", true).put("pp", seat.get("pp").toString());
      }
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerScreenSolo.class);
    intent.putExtra("data", json.toString());
    intent.putExtra("boot", "400");
    intent.putExtra("points", "5000");
    intent.putExtra("IsFromWiFi", wifi);
    // The time extra is added only when a test wants the countdown.
    if (time) intent.putExtra("time", 10000);
    WinnerScreenSolo screen = Robolectric.buildActivity(WinnerScreenSolo.class, intent).setup().get();
    // a tap is taken once 2 s have passed since the last one (the clock here starts near 0)
    if (!time) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return screen;
  }

  /**
   * Returns the view so tests can read its visibility.
   */
  private static View screen(WinnerScreenSolo a, int id) {
    return a.findViewById(id);
  }

  private static String text(WinnerScreenSolo a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
