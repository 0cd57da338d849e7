/*
 * Drives Profile both from DashBoard's profile image and straight from an intent, and checks that
 * an edited name and avatar reach PreferenceManager and DashBoard's header, and that message 2009
 * closes Profile. The first test needs the lifecycle order shown: DashBoard is paused and stopped
 * while Profile runs, then restarted, so its header shows what Profile stored. Both tests share
 * static state: PreferenceManager's stored values and Profile.uiHandler.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ProfileTest {

  /** DashBoard's profile image opens Profile; a new name and avatar show on DashBoard after close. */
  @Test
  public void profileFromDashBoardChangesNameAndAvatar() {
    ActivityController<DashBoard> dash = Robolectric.buildActivity(DashBoard.class).setup();
    // Advances the main looper's clock by two seconds, so anything DashBoard posted with a delay
    // up to then has run before the image is tapped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    dash.get().findViewById(R.id.profile_image).performClick();
    // Robolectric records started intents instead of launching them, so Profile is built by hand
    // from the recorded intent.
    Intent intent = nextStarted(dash.get(), Profile.class);
    // DashBoard must leave the foreground here so the later restart and resume replays the calls
    // under which it redraws its header.
    dash.pause().stop();

    ActivityController<Profile> profileScreen = Robolectric.buildActivity(Profile.class, intent).setup();
    Profile profile = profileScreen.get();
    // With no name stored yet, the field starts at the default and the stats show no games played.
    assertEquals("Guest", ((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
    assertTrue(((TextView) profile.findViewById(R.id.profile_stats)).getText().toString().contains("Played: 0"));
    ((EditText) profile.findViewById(R.id.profile_name)).setText("John Smith");
    GridView avatars = profile.findViewById(R.id.avatar_grid);
    // The grid holds one cell per entry of GameConfig.avatarResIds.
    assertEquals(GameConfig.avatarResIds.length, avatars.getCount());
    // Picks position 3 with no view; the index 3 is what later shows on DashBoard and in
    // PreferenceManager.
    avatars.performItemClick(null, 3, 3);
    profile.findViewById(R.id.close).performClick();
    assertTrue(profile.isFinishing());
    profileScreen.pause().stop().destroy();

    dash.restart().start().resume();
    // A two-word name comes back shortened to the first word plus the second word's initial and a
    // period.
    assertEquals("John S.", ((TextView) dash.get().findViewById(R.id.profile_name)).getText().toString());
    ImageView image = dash.get().findViewById(R.id.profile_image);
    // The drawable was created from the resource at index 3 of avatarResIds, the cell picked
    // above.
    assertEquals(GameConfig.avatarResIds[3], shadowOf(image.getDrawable()).getCreatedFromResId());
    assertEquals(3, PreferenceManager.getAvatarIndex());
  }

  /** Message 2009 on Profile.uiHandler (sent by Playing) closes Profile; a blank name is not kept. */
  @Test
  public void message2009ClosesProfile() {
    // Profile is built here from these three extras, not from DashBoard's click.
    Intent intent = new Intent().putExtra("MyProfile", true).putExtra("FromWhere", true).putExtra("user", 0);
    ActivityController<Profile> profileScreen = Robolectric.buildActivity(Profile.class, intent).setup();
    ((EditText) profileScreen.get().findViewById(R.id.profile_name)).setText("  ");
    // The static handler is set while Profile is created.
    assertNotNull(Profile.uiHandler);
    Profile.uiHandler.sendEmptyMessage(2009);
    // Runs the queued 2009 message on the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(profileScreen.get().isFinishing());
    profileScreen.pause().stop().destroy();
    assertEquals("Guest", PreferenceManager.getUserName()); // a blank name is not stored
    // Destroying Profile sets the static handler back to null.
    assertNull(Profile.uiHandler);
  }

  /**
   * Pulls recorded intents oldest first and drops each one that names another class. It returns
   * the first intent for cls and throws AssertionError once the queue runs out.
   */
  private static Intent nextStarted(DashBoard dash, Class<?> cls) {
    for (Intent next; (next = shadowOf(dash).getNextStartedActivity()) != null; )
      if (next.getComponent().getClassName().equals(cls.getName()))
        return next;
    throw new AssertionError(cls.getSimpleName() + " not started");
  }
}
