/*
 * Drives DailyBonus through its real views and its stored state. The screen is opened either
 * through the intent DashBoard starts on a fresh launch or directly with GameConfig.dayOfYear set.
 * Each test checks the reward labels, what a collect tap or the 3055 message credits to
 * PreferenceManager, the dialog that follows and the screen closing about 1.8 s later. Persisted
 * preferences carry the streak count and the collect day between calls, so each scenario seeds
 * them before the screen opens.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DailyBonusTest {

  /** DashBoard started as Login starts it; returns the DailyBonus intent it starts. */
  private static Activity dashBoard;

  /**
   * Keeps the DashBoard in a static field because the first test later reads its chip button to
   * see that DailyBonus reported the new balance back to it.
   */
  private static Intent dashBoardStartsBonus() {
    dashBoard = Robolectric.buildActivity(DashBoard.class,
        new Intent(RuntimeEnvironment.getApplication(), DashBoard.class)).setup().get();
    // Runs anything DashBoard posted during setup, so DailyBonus has been started before the
    // started intent is read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(dashBoard).getNextStartedActivity();
    assertEquals(DailyBonus.class.getName(), started.getComponent().getClassName());
    return started;
  }

  private static String text(Activity activity, String name) {
    return ((TextView) activity.findViewById(activity.getResources().getIdentifier(name, "id",
        activity.getPackageName()))).getText().toString();
  }

  /** A finger tap: down and up on the view, as a user's touch reaches it. */
  private static void tap(View view) {
    // Both events use the same time and a position inside the view, so the view sees a completed
    // press and fires its click listener through the touch path rather than through performClick.
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
  }

  @Test
  public void firstLaunchOpensBonusAndCollectCreditsDayOneAndTellsDashBoard() throws Exception {
    ActivityController<DailyBonus> controller =
        Robolectric.buildActivity(DailyBonus.class, dashBoardStartsBonus()).setup();
    DailyBonus bonus = controller.get();
    // A fresh install is on day one, so collect offers that day's 100 chips, the double label
    // shows 200 and day seven's tile shows 2500.
    assertEquals("Collect 100 Chips", text(bonus, "btncollect"));
    assertEquals("200\n Chips", text(bonus, "dcollect"));
    assertEquals("Today", text(bonus, "todaytxt1"));
    assertEquals("Tomorrow", text(bonus, "todaytxt2"));
    assertEquals("2500 Chips", text(bonus, "tvinnerchip7"));

    final List<String> shown = new ArrayList<>();
    Button chips = bonus.findViewById(R.id.btnchip);
    // Every text the chip button takes is recorded, so the intermediate count-up values can be
    // checked afterwards.
    chips.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
      public void onTextChanged(CharSequence s, int a, int b, int c) {}
      public void afterTextChanged(Editable s) { shown.add(s.toString()); }
    });
    long before = PreferenceManager.getChips();
    // A second tap before the screen closes credits nothing more.
    tap(bonus.findViewById(R.id.btncollect));
    tap(bonus.findViewById(R.id.btncollect));

    // Despite two taps, the balance rises by exactly one reward and the streak count is 1.
    assertEquals(before + 100, PreferenceManager.getChips());
    assertEquals(1, PreferenceManager.getDbCount());
    assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PreferenceManager.getDbCollectDay());
    assertEquals(Calendar.getInstance().get(Calendar.DATE), PreferenceManager.getDbDate());
    assertTrue(PreferenceManager.isDbCollected());

    // The chip button counts up on the timer thread (a quarter of the reward every 100 ms).
    String total = PreferenceManager.formatChipCount(before + 100);
    // Waits at most 60 × 25 ms = 1.5 s of real time for the final total, since the count-up runs
    // on its own thread and idling the looper alone does not advance it.
    for (int i = 0; i < 60 && !shown.contains(total); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // At least one quarter step (before + 25, + 50 or + 75) must have been shown, proving the
    // value counted up rather than jumping straight to the total.
    assertTrue(shown.toString(), shown.contains(PreferenceManager.formatChipCount(before + 25))
        || shown.contains(PreferenceManager.formatChipCount(before + 50))
        || shown.contains(PreferenceManager.formatChipCount(before + 75)));
    assertTrue(shown.toString(), shown.contains(total));

    assertEquals("You have collected 100 Chips. Come Back Tomorrow for More..!", dialogMessage());
    assertEquals(total, ((TextView) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
    // The 1800 ms idle moves the virtual clock past the delayed close.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    assertTrue(bonus.isFinishing());
    controller.destroy();
  }

  @Test
  public void message3055OnTheSeventhDayCollectsAndWrapsToDayOne() {
    // Calendar.add rolls the month and year, so yesterday is correct on the first day of a month
    // or year.
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);
    // Count 6 with a collection yesterday means the streak continues onto day seven, the last
    // tile.
    PreferenceManager.setDbCount(6);
    PreferenceManager.setDbCollectDay(yesterday.get(Calendar.DAY_OF_YEAR));
    PreferenceManager.setDbDate(yesterday.get(Calendar.DATE));
    PreferenceManager.setDbCollected(true);

    ActivityController<DailyBonus> controller =
        Robolectric.buildActivity(DailyBonus.class, dashBoardStartsBonus()).setup();
    DailyBonus bonus = controller.get();
    assertEquals("Collect 2500 Chips", text(bonus, "btncollect"));
    assertEquals("Today", text(bonus, "todaytxt7"));
    assertEquals("Tomorrow", text(bonus, "todaytxt1"));
    // Day six, collected yesterday, is labelled Collected, while Tomorrow wraps to tile one.
    assertEquals("Collected", text(bonus, "todaytxt6"));
    long before = PreferenceManager.getChips();

    DailyBonus.rewardHandler.sendEmptyMessage(3055);
    shadowOf(Looper.getMainLooper()).idle();

    // 3055 is the double collect: twice the day's reward, as the double button shows; a tap on
    // collect after it credits nothing more.
    tap(bonus.findViewById(R.id.btncollect));
    assertEquals(before + 5000, PreferenceManager.getChips());
    // After the seventh day the stored count returns to 0, so the next collect is day one again.
    assertEquals(0, PreferenceManager.getDbCount());
    // The dialog writes the amount with a thousands separator: 5000 shows as 5,000.
    assertEquals("You have collected 5,000 Chips. Come Back Tomorrow for More..!", dialogMessage());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    assertTrue(bonus.isFinishing());
    controller.destroy();
  }

  /** Opens DailyBonus on day {@code today} after a collection on {@code collectDay}; returns its collect text and the stored count. */
  private static String openOn(int today, int collectDay, int count) {
    // Seeds the stored collect day and count, and puts today in GameConfig.dayOfYear and the count
    // in gameLevel, so DailyBonus is judged on these arguments and not on the real date.
    PreferenceManager.setDbCollectDay(collectDay);
    PreferenceManager.setDbCount(count);
    GameConfig gameData = GameConfig.getInstance();
    gameData.dayOfYear = today;
    gameData.gameLevel = PreferenceManager.getDbCount();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyBonus.class);
    // PendingChips is passed as 0, the value DashBoard sends with a new day's bonus.
    intent.putExtra("PendingChips", 0);
    ActivityController<DailyBonus> controller =
        Robolectric.buildActivity(DailyBonus.class, intent).setup();
    // Joins the collect label and the count (after the screen applied its streak rule) into one
    // string, so each case is a single assertion.
    String shown = text(controller.get(), "btncollect") + " / " + PreferenceManager.getDbCount();
    controller.destroy();
    return shown;
  }

  @Test
  public void streakKeptAfterYesterdayOrTurnOfYearAndStartsAgainAfterAGap() {
    // A collection yesterday (119, then 120) keeps count 3 and offers 1000 chips; a gap from 120
    // to 123 resets the count to 0 and offers 100.
    assertEquals("Collect 1000 Chips / 3", openOn(120, 119, 3));
    assertEquals("Collect 100 Chips / 0", openOn(123, 120, 3));
    // Day 1 after day 365, or after leap day 366, counts as the next day and keeps count 2 (500
    // chips); day 2 after 366 is a gap and resets.
    assertEquals("Collect 500 Chips / 2", openOn(1, 365, 2));
    assertEquals("Collect 500 Chips / 2", openOn(1, 366, 2));
    assertEquals("Collect 100 Chips / 0", openOn(2, 366, 2));
    // Count 7 after yesterday stays 7 on opening and offers the 2500-chip seventh-day reward;
    // collecting is what resets it to 0, as the test above shows.
    assertEquals("Collect 2500 Chips / 7", openOn(120, 119, 7));
  }
}
