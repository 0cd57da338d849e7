/*
 * Walks the app's launch path under Robolectric, starting from the package's launcher intent as
 * the home screen would. Each step builds the named activity and takes it through setup, then
 * advances the main looper two seconds so that delayed posts can run. It renders the window to a
 * PNG, prints the class name, and takes the activity that step started as the next one. The loop
 * stops when nothing was started, or after ten steps, which bounds screens that keep starting each
 * other.
 */
package com.torbenia.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Login is started from the launcher intent, as a user starts the app; each activity
 * started on the way is created in turn, saved as target/screens/&lt;Activity&gt;.png and named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LaunchApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Intent next = launcher;
    for (int i = 0; next != null && i < 10; i++) {
      // The class is loaded by the name in the intent's component, so any activity the app starts
      // can be built without being named here.
      Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
          .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      // Two seconds of looper time let a timed hand-off posted during creation start its activity
      // before getNextStartedActivity below looks for it.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      save(activity);
      System.out.println(activity.getClass().getSimpleName());
      next = shadowOf(activity).getNextStartedActivity();
    }
  }

  private static void save(Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView().getRootView();
    // A view that was never laid out reports 0 width or height, and createBitmap rejects a zero
    // size, so each side is clamped to at least one pixel.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    // The file name is the activity's simple class name, so a second visit to the same screen
    // overwrites the earlier picture.
    try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
