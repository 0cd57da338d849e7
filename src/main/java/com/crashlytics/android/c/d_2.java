package com.crashlytics.android.c;

import java.util.Map;

public abstract class d_2<T extends d_2> {
  final e a = new e(20, 100, d.a.a.a.c_2.h());
  final c_2 b = new c_2(a);

  /**
   * Returns this as T so calls on a subclass can be chained.
   */
  public T a(String key, String value) {
    b.a(key, value);
    return (T) this;
  }

  Map<String, Object> a() {
    return b.b;
  }
}
