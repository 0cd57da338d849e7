// Stand-in for Crashlytics Answers: Answers / Fabric is not served to this build, so events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
  private static final Answers instance = new Answers();

  public static Answers getInstance() {
    // This works without Fabric.with, unlike the real kit.
    return instance;
  }

  /** Logs a custom event: its name and attributes. */
  public void logCustom(CustomEvent event) {
    Log.i("Answers", "Custom event: " + event.name + " " + event.getCustomAttributes());
  }
}
