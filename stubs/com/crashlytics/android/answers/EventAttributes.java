// Stand-in for Crashlytics Answers' event attributes: Answers / Fabric is not served to this build.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

class EventAttributes {
  final EventValidator validator;
  final Map<String, Object> attributes = new HashMap<>();

  EventAttributes(EventValidator validator) {
    this.validator = validator;
  }

  void put(String key, String value) {
    if (validator.hasRoomFor(attributes, key)) {
      // The key is not length-limited here, unlike in real Answers.
      attributes.put(key, validator.limitLength(value));
    }
  }
}
