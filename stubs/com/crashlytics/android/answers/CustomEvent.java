// Stand-in for Crashlytics Answers' CustomEvent: Answers / Fabric is not served to this build.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
  final String name;

  public CustomEvent(String name) {
    // A null name is kept here, while the real constructor throws.
    this.name = name;
  }
}
