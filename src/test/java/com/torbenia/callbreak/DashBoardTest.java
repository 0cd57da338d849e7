/*
 * Exercises DashBoard the way a player meets it. Each launch() replays the launcher intent into
 * Login, waits out its 300 ms hand-off, builds the DashBoard that Login started, lets the click
 * guard expire and records any screen DashBoard opened by itself. Persisted preferences, the
 * record store and the shadowed system services survive between launches within a test, so
 * multi-launch scenarios such as the every-fifth-launch rate prompt and the once-a-day bonus are
 * counted across calls. tap() clicks a real view and returns the screen it started, and dialogs
 * are read back through ShadowDialog. setOnline() flips the shadowed connectivity state that the
 * rate, how-to-play and rate-prompt paths consult.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.inappbilling.util.IabHelper;
import com.inappbilling.util.Purchase;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;
import com.utils.RecordStore;
import com.utils.ReminderReceiver;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * DashBoard as the program reaches it: Login from the launcher intent, 300 ms, then the intent
 * Login started. Clicks go to the real views; started screens are followed through their intents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DashBoardTest {
  private Application app;
  private GameConfig gameData;
  /**
   * Controller of the dashboard from the latest launch; launch() tears it down before starting
   * another, and a test that destroys it itself sets it to null.
   */
  private ActivityController<DashBoard> current;
  /** What the last launch opened by itself (the daily bonus), or null. */
  private Intent openedAtLaunch;

  @Before
  public void freshProcess() {
    app = RuntimeEnvironment.getApplication();
    gameData = GameConfig.getInstance();
    // In-memory state outlives a test in the same JVM; a new process starts without it.
    gameData.premium = false;
    gameData.tutorialDone = false;
    PreferenceManager.setEnabled(false);
    // No purchase result is queued unless a test sets one, as the store purchase test does.
    IabHelper.testPurchase = null;
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** One launch of the app: the previous dashboard (if any) is closed first. */
  private DashBoard launch() {
    if (current != null) {
      // Pause, stop and destroy run in lifecycle order, so the old dashboard releases what it
      // holds before the next one is created.
      current.pause().stop().destroy();
    }
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
    idle(300);
    // Clearing dialogs from earlier launches makes getLatestDialog() return null unless this
    // launch or a later action shows one; the rate-prompt test depends on that.
    ShadowDialog.reset();
    current = Robolectric.buildActivity(DashBoard.class, shadowOf(login).getNextStartedActivity()).setup();
    // Lets billing and the first ad load answer, and the 1.2 s click guard pass.
    idle(1300);
    // getNextStartedActivity consumes the intent, so a later call on the same dashboard only sees
    // screens started afterwards.
    openedAtLaunch = shadowOf(current.get()).getNextStartedActivity();
    return current.get();
  }

  /** Clicks a dashboard view as the player does (one tap after the click guard). */
  private Intent tap(DashBoard dashBoard, int id) {
    dashBoard.findViewById(id).performClick();
    // Each tap advances 1300 ms, past the click guard, so consecutive taps in one test are all
    // accepted; a null result means the click opened no screen, only a dialog or a toast.
    idle(1300);
    return shadowOf(dashBoard).getNextStartedActivity();
  }

  private static String title(Dialog dialog) {
    return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
  }

  private void setOnline(boolean online) {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    // The mobile and Wi-Fi entries and the active network are all set, so whichever of them the
    // connectivity check reads gives the same answer.
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
          online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
          online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
    shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
  }

  @Test
  public void showsNameAvatarChipsAndVersion() {
    PreferenceManager.setUserName("Asha Verma");
    PreferenceManager.setAvatarImage(R.drawable.avatar5);
    PreferenceManager.setChips(1234567);
    DashBoard dashBoard = launch();

    // The profile name is shortened to the first name plus the last name's initial and a period.
    assertEquals("Asha V.", ((TextView) dashBoard.findViewById(R.id.profile_name)).getText().toString());
    ImageView avatar = dashBoard.findViewById(R.id.profile_image);
    assertEquals(R.drawable.avatar5, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    // Chip counts in the millions are shown with M: 1,234,567 becomes 1.23 M, and 5,100,000 in the
    // purchase test becomes 5.1 M.
    assertEquals("1.23 M", ((Button) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
    assertEquals("1.0", ((TextView) dashBoard.findViewById(R.id.version)).getText().toString());
  }

  @Test
  public void playNowOpensPlayingOrTheOutOfChipsDialog() {
    DashBoard dashBoard = launch();
    Intent playing = tap(dashBoard, R.id.play_normal);
    assertEquals(Playing.class.getName(), playing.getComponent().getClassName());
    assertEquals(25000L, gameData.pointsPerWin);

    // 4999 is one chip below the smallest boot of 5000 from the boot table test, so Play Now opens
    // the out-of-chips dialog instead of a game.
    PreferenceManager.setChips(4999);
    assertNull(tap(dashBoard, R.id.icn_playNow));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Out of Chips", title(dialog));
    dialog.findViewById(R.id.button1).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(Store.class.getName(), shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void buttonsOpenTheirScreens() {
    DashBoard dashBoard = launch();
    // Both the table tile and its icon open PlayTable; the three profile views below all open the
    // player's own Profile.
    assertEquals(PlayTable.class.getName(), tap(dashBoard, R.id.play_on_table).getComponent().getClassName());
    assertEquals(PlayTable.class.getName(), tap(dashBoard, R.id.icn_playontable).getComponent().getClassName());
    assertEquals(Setting.class.getName(), tap(dashBoard, R.id.setting_btn).getComponent().getClassName());
    assertEquals(Store.class.getName(), tap(dashBoard, R.id.chip_btn).getComponent().getClassName());
    assertEquals(Store.class.getName(), tap(dashBoard, R.id.removeAdsImg).getComponent().getClassName());
    for (int id : new int[] {R.id.profile_frame, R.id.profile_image, R.id.profile_name}) {
      Intent profile = tap(dashBoard, id);
      assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
      assertTrue(profile.getBooleanExtra("MyProfile", false));
      assertFalse(profile.getBooleanExtra("FromWhere", true));
    }
  }

  @Test
  public void shareShowsAnInterstitial() {
    DashBoard dashBoard = launch();
    assertTrue(DashBoard.adManager.isAdLoaded());
    dashBoard.findViewById(R.id.ShareFrame).performClick();
    // The loaded ad is shown (and so used up); once it closes, the next one is loaded.
    assertFalse(DashBoard.adManager.interstitialAd.isLoaded());
    idle(100);
    assertTrue(DashBoard.adManager.isAdLoaded());
    assertFalse(dashBoard.isFinishing());
  }

  @Test
  public void rateOpensTheStorePageOrSaysThereIsNoNetwork() {
    DashBoard dashBoard = launch();
    Intent market = tap(dashBoard, R.id.rateUsFrame);
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market://details?id=com.torbenia.freecell", market.getDataString());

    // Offline, rate starts nothing and only shows the no-network toast.
    setOnline(false);
    assertNull(tap(dashBoard, R.id.rateUsFrame));
    assertEquals("No network is available. Please check your network connections..",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void howToPlayLaunchesTheOtherAppItsStorePageOrTheNoInternetPrompt() throws Exception {
    DashBoard dashBoard = launch();
    setOnline(false);
    // Offline, how-to-play shows the no-internet dialog; online with the other app absent it opens
    // that app's store page; once the app is installed it launches that app's main activity.
    assertNull(tap(dashBoard, R.id.howtoplay));
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    assertEquals(app.getString(R.string.No_internet_title), title(prompt));

    setOnline(true);
    Intent market = tap(dashBoard, R.id.howtoplay);
    assertEquals("market://details?id=com.torbenia.freecell", market.getDataString());

    ComponentName freecell = new ComponentName("com.torbenia.freecell", "com.torbenia.freecell.Main");
    PackageInfo installed = new PackageInfo();
    installed.packageName = freecell.getPackageName();
    installed.applicationInfo = new ApplicationInfo();
    installed.applicationInfo.packageName = freecell.getPackageName();
    // Installing the package alone is not enough: an activity with a MAIN/LAUNCHER filter must be
    // registered so the package manager can build a launch intent for it.
    shadowOf(app.getPackageManager()).installPackage(installed);
    IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
    launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(freecell);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(freecell, launcherFilter);
    assertEquals(freecell, tap(dashBoard, R.id.howtoplay).getComponent());
  }

  @Test
  public void backOpensTheExitDialogNoClosesItYesEndsTheApp() {
    DashBoard dashBoard = launch();
    dashBoard.onBackPressed();
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    assertEquals("Confirm Exit", title(exit));
    // button2 is the No button: it dismisses the dialog, and a second back press shows the same
    // dialog again.
    exit.findViewById(R.id.button2).performClick();
    assertFalse(exit.isShowing());

    dashBoard.onBackPressed();
    assertTrue(exit.isShowing());
    // Yes ends the process with System.exit; here the exit is stopped and seen instead.
    SecurityManager previous = System.getSecurityManager();
    // Both checkPermission overrides allow everything, so only exit is intercepted; checkExit
    // throws with the status, so System.exit(0) becomes a catchable exception.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkPermission(Permission perm, Object context) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      exit.findViewById(R.id.button1).performClick();
      fail("Yes did not exit");
    } catch (SecurityException expected) {
      assertEquals("exit 0", expected.getMessage());
    } finally {
      // The previous manager is restored in finally, so later tests in the same JVM can exit
      // normally.
      System.setSecurityManager(previous);
    }
    // Because exit throws, these two checks show that finish and the process kill both happened
    // before System.exit was called.
    assertTrue(dashBoard.isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void dailyBonusOpensOnceADayAndItsCollectionIsAnnounced() throws Exception {
    launch();
    Intent bonus = openedAtLaunch;
    assertEquals(DailyBonus.class.getName(), bonus.getComponent().getClassName());

    long before = PreferenceManager.getChips();
    DailyBonus dailyBonus = Robolectric.buildActivity(DailyBonus.class, bonus).setup().get();
    idle(500);
    dailyBonus.findViewById(R.id.btncollect).performClick();
    // 2000 ms covers the count-up and the 1.8 s delayed close of the bonus screen.
    idle(2000);
    assertTrue(dailyBonus.isFinishing());
    Dialog collected = ShadowDialog.getLatestDialog();
    assertTrue(collected.isShowing());
    String message = ((TextView) collected.findViewById(R.id.message)).getText().toString();
    // The expected amount is taken from the actual balance change, so the assertion holds whatever
    // reward day the stored streak gives.
    assertEquals("You have collected " + PreferenceManager.formatChipCount(PreferenceManager.getChips() - before)
        + " Chips. Come Back Tomorrow for More..!", message);
    // Today's record is written off the main thread.
    for (int i = 0; i < 50 && new RecordStore(app).load().isEmpty(); i++) {
      Thread.sleep(100);
    }
    // The loop above polls up to 50 × 100 ms = 5 s of real time, since idling the main looper does
    // not wait for the background write.
    assertEquals(1, new RecordStore(app).load().size());

    launch();
    assertNull(openedAtLaunch);
    // The stored collect day is a day of the month only; the saved record still tells today apart.
    PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
    // The stored day was set to 2 when today is the 1st and to 1 otherwise, so it always differs
    // from today; the bonus still stays closed because today's saved record is checked too.
    launch();
    assertNull(openedAtLaunch);
  }

  @Test
  public void everyFifthLaunchAsksToRateUntilRated() {
    // The rate prompt counts launches across the whole test: launches one to four show no dialog,
    // and the fifth does.
    for (int launchNo = 1; launchNo <= 4; launchNo++) {
      launch();
      assertNull(ShadowDialog.getLatestDialog());
    }
    DashBoard fifth = launch();
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    assertEquals("Rate our App", title(rate));
    // Offline, Rate cannot open the store: a no-internet prompt instead, and it asks again later.
    setOnline(false);
    rate.findViewById(R.id.button1).performClick();
    assertEquals(app.getString(R.string.No_internet_title), title(ShadowDialog.getLatestDialog()));
    // The failed offline rate starts nothing, and the prompt comes back on the tenth launch.
    assertNull(shadowOf(fifth).getNextStartedActivity());

    setOnline(true);
    for (int launchNo = 6; launchNo <= 9; launchNo++) {
      launch();
      assertNull(ShadowDialog.getLatestDialog());
    }
    DashBoard tenth = launch();
    rate = ShadowDialog.getLatestDialog();
    assertEquals("Rate our App", title(rate));
    rate.findViewById(R.id.button1).performClick();
    assertEquals("market://details?id=com.torbenia.freecell", shadowOf(tenth).getNextStartedActivity().getDataString());

    // A counter of 14 makes the next launch the fifteenth, which would be a fifth launch, yet no
    // prompt appears because Rate succeeded on the tenth.
    PreferenceManager.setRatePopCount(14);
    launch();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void remindersAt13And21GoToReminderReceiverAndTheServiceIsStarted() {
    launch();
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    // Exactly two alarms are set, each repeating daily with RTC_WAKEUP and aimed at
    // ReminderReceiver.
    assertEquals(2, scheduled.size());
    List<Integer> hours = new ArrayList<>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
      Calendar at = Calendar.getInstance();
      at.setTimeInMillis(alarm.getTriggerAtMs());
      // Hour and minute are packed as hour × 100 + minute, so 13:00 reads as 1300 and 21:00 as
      // 2100.
      hours.add(at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));
      assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
      assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
      assertEquals(ReminderReceiver.class.getName(),
          shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
    assertTrue(hours.contains(1300));
    assertTrue(hours.contains(2100));
    boolean serviceStarted = false;
    for (Intent started : shadowOf(app).getAllStartedServices()) {
      // |= keeps the flag true once any started service matches OnClearFromRecentService.
      serviceStarted |= new ComponentName(app, OnClearFromRecentService.class).equals(started.getComponent());
    }
    assertTrue(serviceStarted);

    // When the alarm goes off (bonus not collected, push on), the reminder is posted.
    alarms.fireAlarm(scheduled.get(0));
    idle(100);
    List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, posted.size());
    assertEquals(app.getString(R.string.daily_bonus_title),
        posted.get(0).extras.getString(Notification.EXTRA_TITLE));
  }

  @Test
  public void reminderIsPostedOnlyWithPushOnWhileTodaysBonusIsUncollected() {
    launch();
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    // With push off, firing the alarm posts nothing.
    PreferenceManager.setPushNoti(false);
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    idle(100);
    assertEquals(0, notifications.size());

    PreferenceManager.setPushNoti(true);
    // With push on but today's bonus already collected, nothing is posted either, and the notified
    // flag stays false.
    PreferenceManager.setDbCollected(true);
    PreferenceManager.setDbCollectDay(today);
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    idle(100);
    assertEquals(0, notifications.size());
    assertFalse(PreferenceManager.isBonusNotified());

    // Collected on an earlier day: today's bonus is waiting again.
    PreferenceManager.setDbCollectDay(today == 1 ? 2 : today - 1);
    // The collect day set just above is today − 1, or 2 when today is day 1 of the year, so it
    // always differs from today.
    alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
    idle(100);
    assertEquals(1, notifications.size());
    // Posting the reminder sets the notified flag, which the same-day collected launch in the
    // date-rules test clears again.
    assertTrue(PreferenceManager.isBonusNotified());
  }

  @Test
  public void chipBalanceRefreshesWhenStoreReportsAPurchase() {
    DashBoard dashBoard = launch();
    Intent storeIntent = tap(dashBoard, R.id.chip_btn);
    Store store = Robolectric.buildActivity(Store.class, storeIntent).setup().get();
    idle(1300);
    // The queued test purchase is what the store flow receives when frm_1 is clicked below.
    IabHelper.testPurchase = new Purchase("GPA.0001", "callbreakfreecell4", "token");
    store.findViewById(R.id.frm_1).performClick();
    idle(1300);
    assertEquals(5100000L, PreferenceManager.getChips());
    // The dashboard's chip button shows the new balance without a relaunch, so Store's report
    // reached the live dashboard.
    assertEquals("5.1 M", ((Button) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
  }

  @Test
  public void afterAGameTheChipCheckShowsOutOfChipsThenGetChips() {
    DashBoard dashBoard = launch();
    // WinnerSolo marks a player who cannot cover the next boot; Playing reports leaving.
    gameData.premium = true;
    Message leaving = new Message();
    leaving.what = MessageCodes.GAME_EXIT;
    DashBoard.handler.sendMessage(leaving);
    idle(100);
    Dialog outOfChips = ShadowDialog.getLatestDialog();
    assertTrue(outOfChips.isShowing());
    assertEquals("Out Of Chips", title(outOfChips));
    // The out-of-chips dialog offers only its first button; that button clears premium and opens a
    // separate dialog whose Buy Now button leads to Store.
    assertEquals(View.GONE, outOfChips.findViewById(R.id.button2).getVisibility());

    outOfChips.findViewById(R.id.button1).performClick();
    idle(100);
    assertFalse(gameData.premium);
    Dialog getChips = ShadowDialog.getLatestDialog();
    assertNotEquals(outOfChips, getChips);
    assertTrue(getChips.isShowing());
    assertEquals("Buy Now", ((Button) getChips.findViewById(R.id.button3)).getText().toString());
    getChips.findViewById(R.id.button3).performClick();
    assertFalse(getChips.isShowing());
    assertEquals(Store.class.getName(), shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void destroyReleasesTheBillingBindingAndClearsTheImages() {
    DashBoard dashBoard = launch();
    // The service went away (it may come back while the binding is kept).
    dashBoard.billingConnection.onServiceDisconnected(null);
    View tile = dashBoard.findViewById(R.id.playwifi);
    assertNotNull(tile.getBackground());
    current.pause().stop().destroy();
    current = null;
    // onServiceDisconnected was called directly first, so this checks that destroy still unbinds
    // the kept connection after the service dropped.
    assertTrue(shadowOf(app).getUnboundServiceConnections().contains(dashBoard.billingConnection));
    // Destroy also drops the tile backgrounds: the playwifi tile goes from a drawable to null.
    assertNull(tile.getBackground());
  }

  @Test
  public void bootIsTheHighestThatTheChipsCoverThreeTimesElseTheLowestCoveredOnce() {
    DashBoard dashBoard = launch();
    // Each row is {chips, expected boot}. 5000 and 14999 cover no boot three times (3 × 5000 =
    // 15000), so they take 5000, the lowest boot they cover once. 30000 covers 3 × 10000 exactly.
    // 2999999 is one short of 3 × 1000000, so 500000 is the highest boot it covers three times.
    // 3000000 reaches 1000000.
    long[][] chipsAndBoot = {{5000, 5000}, {14999, 5000}, {30000, 10000}, {2999999, 500000}, {3000000, 1000000}};
    for (long[] row : chipsAndBoot) {
      PreferenceManager.setChips(row[0]);
      assertNotNull(tap(dashBoard, R.id.play_normal));
      assertEquals("chips " + row[0], row[1], gameData.pointsPerWin);
    }
  }

  @Test
  public void dailyBonusDateRules() {
    // First launch: today becomes the install date; the bonus opens (not collected yet, 0 pending).
    Calendar today = Calendar.getInstance();
    launch();
    assertEquals(today.get(Calendar.DAY_OF_YEAR), PreferenceManager.getInstallDay());
    assertEquals(today.get(Calendar.YEAR), PreferenceManager.getInstallYear());
    Intent bonus = openedAtLaunch;
    assertEquals(0, bonus.getIntExtra("PendingChips", -1));

    // Collected, but last collected on another day: a new day's bonus opens.
    int otherDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
    PreferenceManager.setDbCollected(true);
    PreferenceManager.setDbDate(otherDay);
    PreferenceManager.setPendingChips(300);
    launch();
    bonus = openedAtLaunch;
    assertEquals(DailyBonus.class.getName(), bonus.getComponent().getClassName());
    // A new day's bonus opens with 0 pending chips even though 300 were stored, so leftover
    // pending chips are not carried into a new day.
    assertEquals(0, bonus.getIntExtra("PendingChips", -1));

    // A clock set back before the install date keeps it closed.
    PreferenceManager.setInstallYear(today.get(Calendar.YEAR) + 1);
    // An install year one ahead of today means the clock reads earlier than the install date, so
    // no bonus opens.
    launch();
    assertNull(openedAtLaunch);

    // Same day but not collected: it reopens with the pending chips.
    PreferenceManager.setDbDate(today.get(Calendar.DAY_OF_MONTH));
    PreferenceManager.setDbCollected(false);
    launch();
    bonus = openedAtLaunch;
    // On the same day and uncollected, the 300 pending chips stored earlier are passed on in the
    // PendingChips extra.
    assertEquals(300, bonus.getIntExtra("PendingChips", -1));

    // Same day and collected: nothing opens and a sent reminder is forgotten.
    PreferenceManager.setDbCollected(true);
    PreferenceManager.setBonusNotified(true);
    launch();
    assertNull(openedAtLaunch);
    assertFalse(PreferenceManager.isBonusNotified());
  }
}
