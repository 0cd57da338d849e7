/*
 * Robolectric tests run in a 1280 x 720 dp landscape mdpi configuration. strokesAt draws a new
 * SquareProgressView onto a canvas that counts drawPath calls instead of drawing, so the first
 * test can require strokes at progress 0 and none at 100. The second test checks rounding and
 * compact formatting while the default locale is German. The third checks that destroying
 * DashBoard clears posted notifications and that destroying a plain Activity does not.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.torbenia.callbreak.DashBoard;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UtilsTest {

  /** Number of strokes the view draws on a 100 x 100 canvas at the given progress. */
  private static int strokesAt(double progress) {
    SquareProgressView view = new SquareProgressView(RuntimeEnvironment.getApplication());
    view.setProgress(progress);
    // A one-element array lets the anonymous canvas raise a count that it could not assign if it
    // were a plain local.
    int[] count = {0};
    // Only drawPath calls are counted, so strokes drawn through other Canvas methods would not
    // show up.
    view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawPath(Path path, Paint paint) {
        count[0]++;
      }
    });
    return count[0];
  }

  @Test
  public void fullProgressErasesWholeBorder() {
    assertTrue(strokesAt(0) > 0);
    assertEquals(0, strokesAt(100));
  }

  @Test
  public void roundingWorksUnderCommaLocale() {
    // The default locale is JVM-wide, so it is saved here and restored in finally, which keeps
    // GERMANY from leaking into later tests even when an assert fails.
    Locale saved = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      assertEquals(1.23, PreferenceManager.roundTwoDecimals(1.234), 0);
      assertEquals("1.5M", GameConfig.getInstance().formatCompact(1500000));
    } finally {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void onlyDashBoardDestroyCancelsNotifications() {
    Context app = RuntimeEnvironment.getApplication();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(1, new Notification());
    Robolectric.buildActivity(Activity.class).setup().destroy();
    // Destroying the plain Activity must leave the one posted notification in place.
    assertEquals(1, shadowOf(manager).size());
    Robolectric.buildActivity(DashBoard.class).setup().destroy();
    assertEquals(0, shadowOf(manager).size());
  }
}
