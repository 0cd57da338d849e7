// Stand-in for Crashlytics Answers' event attributes: Answers / Fabric is not served to this build.
package com.crashlytics.android.c;

import java.util.HashMap;
import java.util.Map;

class c_2 {
  final e a;
  final Map<String, Object> b = new HashMap<>();

  c_2(e validator) {
    a = validator;
  }

  void a(String key, String value) {
    if (a.a(b, key)) {
      b.put(key, a.a(value));
    }
  }
}
