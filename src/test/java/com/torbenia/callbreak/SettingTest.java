/*
 * Checks the Setting screen as DashBoard's setting button opens it. Its checkboxes mirror and
 * write PreferenceManager's vibrate, sound and push flags, and the app follows them in click tones
 * and the reminder notification. Feedback opens a mail chooser, the remove-ads row opens Store,
 * and restore answers from the stored purchase and the network state. Helpers build DashBoard as
 * Login starts it, clear the intents it started, click its button and build Setting from the
 * recorded intent. Between taps, idle advances the main looper's clock by a second or more.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.inappbilling.util.IabHelper;
import com.inappbilling.util.Purchase;
import com.utils.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingTest {

  private static void idle(long ms) {
    // Advances the virtual main looper clock by ms and runs every task that falls due in that
    // span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** DashBoard as Login starts it (no extras), then the screen its button opens. */
  private static DashBoard dashBoard() {
    DashBoard dash = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
    idle(2000);
    // Throws away the intents DashBoard started during setup, so the next recorded intent comes
    // from the button click.
    shadowOf(dash).clearNextStartedActivities();
    return dash;
  }

  private static Setting openSetting(DashBoard dash) {
    dash.findViewById(R.id.setting_btn).performClick();
    // getNextStartedActivity returns the oldest recorded intent, which is why the queue was
    // cleared first.
    Intent intent = shadowOf(dash).getNextStartedActivity();
    assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
    Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
    // Lets a second pass after setup, so the first tap on Setting comes a second after the screen
    // opened.
    idle(1000);
    return setting;
  }

  private static String message(Dialog dialog) {
    return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
  }

  @Test
  public void checkboxesShowAndStoreTheSettingsAndTheAppHonoursThem() throws Exception {
    // Stored before DashBoard and Setting read it, so the vibrate box starts unchecked; sound and
    // push are still at their default of on.
    PreferenceManager.setVibrate(false);
    DashBoard dash = dashBoard();
    Setting setting = openSetting(dash);
    CheckBox vibrate = setting.findViewById(R.id.vibrate_check);
    CheckBox sound = setting.findViewById(R.id.sound_check);
    CheckBox push = setting.findViewById(R.id.push_check);
    assertFalse(vibrate.isChecked());
    assertTrue(sound.isChecked() && push.isChecked());

    // Each click flips its box and writes the flag at once, with no separate save step.
    vibrate.performClick();
    assertTrue(PreferenceManager.isVibrate());
    sound.performClick();
    push.performClick();
    assertFalse(PreferenceManager.isSound());
    assertFalse(PreferenceManager.isPushNoti());

    // Sound off: the next clicks are silent (the sound box's own click still sounded).
    int tones = ShadowToneGenerator.getPlayedTones().size();
    // The earlier clicks played at least one tone, including the click that turned sound off.
    assertTrue(tones > 0);
    vibrate.performClick();
    // The count is unchanged, so the click made after sound was turned off played no tone, yet it
    // still flipped vibrate back to false.
    assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());
    assertFalse(PreferenceManager.isVibrate());

    // Push off: DashBoard's reminder alarm fires and posts nothing.
    AlarmManager alarms = (AlarmManager) dash.getSystemService(Context.ALARM_SERVICE);
    // The first scheduled alarm is DashBoard's reminder; sending its PendingIntent fires it
    // without waiting for its trigger time.
    shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
    idle(100);
    NotificationManager notifications =
        (NotificationManager) dash.getSystemService(Context.NOTIFICATION_SERVICE);
    // With push off, the fired reminder posts nothing.
    assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    // Turning push back on and firing the same alarm again posts exactly one notification.
    push.performClick();
    shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
    idle(100);
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());
  }

  @Test
  public void feedbackMailsRemoveAdsOpensStoreAndCloseOrBackReturn() {
    Setting setting = openSetting(dashBoard());
    setting.findViewById(R.id.feedback_text).performClick();
    // Feedback starts a chooser that wraps an ACTION_SENDTO intent whose data uses the mailto
    // scheme.
    Intent chooser = shadowOf(setting).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());

    idle(1000);
    setting.findViewById(R.id.removead_arrow).performClick();
    assertEquals(Store.class.getName(),
        shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

    idle(1000);
    // The first Setting only finishes here, so back is checked on a fresh DashBoard and Setting
    // pair.
    setting.findViewById(R.id.close).performClick();
    assertTrue(setting.isFinishing());
    Setting again = openSetting(dashBoard());
    again.onBackPressed();
    assertTrue(again.isFinishing());
  }

  @Test
  public void restoreWithoutPurchaseSaysSoAndWithoutNetworkSaysNoInternet() {
    Setting setting = openSetting(dashBoard());
    setting.findViewById(R.id.restore_text).performClick();
    // With no purchase stored, restore opens a message dialog that says so; button1 dismisses it.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("You have not purchased any Pack", message(dialog));
    dialog.findViewById(R.id.button1).performClick();
    assertFalse(dialog.isShowing());

    ConnectivityManager connectivity =
        (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The connectivity shadow now reports no active default network.
    shadowOf(connectivity).setDefaultNetworkActive(false);
    idle(1000);
    // The restore arrow is a second tap target for restore; offline it answers with a dialog
    // titled No Internet.
    setting.findViewById(R.id.restore_arrow).performClick();
    dialog = ShadowDialog.getLatestDialog();
    assertEquals("No Internet", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
  }

  /** The restore answer follows the stored purchase: a Remove Ads bought in Store is restored. */
  @Test
  public void restoreFindsTheRemoveAdsBoughtInStore() {
    DashBoard dash = dashBoard();
    Setting setting = openSetting(dash);
    setting.findViewById(R.id.removead_text).performClick();
    // Store is built from the intent Setting recorded for its remove-ads text.
    Store store = Robolectric.buildActivity(Store.class, shadowOf(setting).getNextStartedActivity())
        .setup().get();
    idle(1000);
    // The next purchase reports this sku as bought; the fifth pack's buy button asks for the
    // remove-ads pack.
    IabHelper.testPurchase = new Purchase("order-1", "callbreakfreecellremoveads", "token-1");
    store.findViewById(R.id.txt_btn_buy5).performClick();
    idle(1000);
    // Back closes Store and returns to the same Setting, whose restore now finds the stored
    // purchase.
    store.onBackPressed();

    idle(1000);
    setting.findViewById(R.id.restore_text).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Remove Ads Successfully", message(dialog));
    assertTrue(PreferenceManager.hasPurchase());
  }
}
