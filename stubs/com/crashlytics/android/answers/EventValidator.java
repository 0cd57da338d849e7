// Stand-in for Crashlytics Answers' event validator: Answers / Fabric is not served to this build.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.Map;

class EventValidator {
  final int maxAttributes;
  final int maxValueLength;
  final boolean debug;

  /** At most maxAttributes attributes per event, each value at most maxValueLength characters. */
  EventValidator(int maxAttributes, int maxValueLength, boolean debug) {
    this.maxAttributes = maxAttributes;
    this.maxValueLength = maxValueLength;
    this.debug = debug;
  }

  /** Whether key may go into attributes: a key already there may be replaced, a new one needs room. */
  boolean hasRoomFor(Map<String, Object> attributes, String key) {
    if (attributes.containsKey(key) || attributes.size() < maxAttributes) {
      return true;
    }
    if (debug) {
      Log.w("Answers", "Attribute dropped, an event holds at most " + maxAttributes + " attributes: " + key);
    }
    return false;
  }

  /** The value cut to the longest allowed length. */
  String limitLength(String value) {
    if (value.length() <= maxValueLength) {
      return value;
    }
    if (debug) {
      Log.w("Answers", "Attribute value cut to " + maxValueLength + " characters: " + value);
    }
    return value.substring(0, maxValueLength);
  }
}
