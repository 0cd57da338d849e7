// Stand-in for Crashlytics Answers' event validator: Answers / Fabric is not served to this build.
package com.crashlytics.android.c;

import android.util.Log;

import java.util.Map;

class e {
  final int a;
  final int b;
  final boolean c;

  /** At most maxAttributes attributes per event, each value at most maxValueLength characters. */
  e(int maxAttributes, int maxValueLength, boolean debug) {
    a = maxAttributes;
    b = maxValueLength;
    c = debug;
  }

  /** Whether key may go into attributes: a key already there may be replaced, a new one needs room. */
  boolean a(Map<String, Object> attributes, String key) {
    if (attributes.containsKey(key) || attributes.size() < a) {
      return true;
    }
    if (c) {
      Log.w("Answers", "Attribute dropped, an event holds at most " + a + " attributes: " + key);
    }
    return false;
  }

  /** The value cut to the longest allowed length. */
  String a(String value) {
    if (value.length() <= b) {
      return value;
    }
    if (c) {
      Log.w("Answers", "Attribute value cut to " + b + " characters: " + value);
    }
    return value.substring(0, b);
  }
}
