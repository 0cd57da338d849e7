/*
 * Checks what Login does when launched. After 300 ms it starts DashBoard and finishes. With
 * READ_PHONE_STATE granted, a first launch records a device id, the language and an install date.
 * A later launch in the same process finishes at once. A wake lock taken on the first launch is
 * let go when Login is destroyed. Each test disables PreferenceManager beforehand so it starts
 * empty, while launches within one test see what earlier launches stored.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginTest {
  private Application app;

  @Before
  public void newProcess() {
    app = RuntimeEnvironment.getApplication();
    // The first-launch flag lives in memory only; each test stands for a freshly started process.
    PreferenceManager.setEnabled(false);
  }

  /**
   * Builds Login from the launcher intent, as a tap on the app icon would, and runs setup (create,
   * start, resume) so its onCreate work runs and its delayed posts are queued.
   */
  private Login launch() {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(Login.class, launcher).setup().get();
  }

  @Test
  public void startOpensDashBoardAfter300ms() {
    long created = SystemClock.uptimeMillis();
    Login login = launch();
    // The clock moves a little while the window is set up; wait until 299 ms after onCreate.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 299 - SystemClock.uptimeMillis()));
    // peek leaves any started intent in place, so the check here consumes nothing that
    // getNextStartedActivity below should find.
    assertNull(shadowOf(login).peekNextStartedActivity());

    // One more millisecond reaches 300 ms, the moment the posted hand-off to DashBoard must run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    Intent next = shadowOf(login).getNextStartedActivity();
    assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
    assertTrue(login.isFinishing());
    // Building DashBoard from the very intent Login sent shows that DashBoard accepts it and does
    // not close itself at once.
    DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, next).setup().get();
    assertFalse(dashBoard.isFinishing());
  }

  @Test
  public void phoneStateGrantStoresDeviceIdLanguageAndInstallDateOnFirstLaunch() {
    SharedPreferences prefs = app.getSharedPreferences("MindiPreference", Context.MODE_PRIVATE);

    // Without READ_PHONE_STATE nothing is recorded.
    launch();
    assertEquals("", PreferenceManager.getStoredDeviceId());
    assertEquals(0L, PreferenceManager.getLdate());
    assertFalse(prefs.contains("USER_LANGUAGE"));

    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    // The telephony id that the first launch must read and store; it is only compared back.
    shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    // Read before launch, so the stored install date must be at or after it whatever the clock
    // does during setup.
    long before = System.currentTimeMillis();
    Login first = launch();
    assertEquals("356938035643809", PreferenceManager.getStoredDeviceId());
    assertEquals(Locale.getDefault().getLanguage(), prefs.getString("USER_LANGUAGE", null));
    long installDate = PreferenceManager.getLdate();
    assertTrue(installDate >= before);
    // This first launch with the permission stays open, unlike the later launch below.
    assertFalse(first.isFinishing());

    // A later launch in the same process keeps the install date and closes at once; with no
    // device id from the phone it stores ANDROID_ID instead.
    shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    // Lets the first Login's pending 300 ms hand-off and other posts run before the second launch
    // in the same process.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Login later = launch();
    assertTrue(later.isFinishing());
    assertEquals(installDate, PreferenceManager.getLdate());
    assertEquals("a1b2c3d4", PreferenceManager.getStoredDeviceId());
  }

  @Test
  public void firstLaunchWakeLockIsReleasedWhenLoginCloses() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    ActivityController<Login> controller = Robolectric.buildActivity(Login.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    // Setup alone takes the lock, so it is already held before any idling; getLatestWakeLock
    // returns the most recently created lock.
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    // The hand-off runs first so that Login is finishing before pause, stop and destroy, the path
    // on which the lock must be let go.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    controller.pause().stop().destroy();
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }
}
