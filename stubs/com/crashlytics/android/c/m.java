// Stand-in for Crashlytics Answers' CustomEvent: Answers / Fabric is not served to this build.
package com.crashlytics.android.c;

public class m extends d_2<m> {
  final String c;

  public m(String name) {
    c = name;
  }
}
