// Stand-in for Crashlytics Answers: Answers / Fabric is not served to this build, so events go to the log.
package com.crashlytics.android.c;

import android.util.Log;

public class b_2 {
  private static final b_2 a = new b_2();

  public static b_2 p() {
    return a;
  }

  /** Logs a custom event: its name and attributes. */
  public void a(m event) {
    Log.i("Answers", "Custom event: " + event.c + " " + event.a());
  }
}
