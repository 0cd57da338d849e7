/*
 * Custom attributes are stored in an EventAttributes that checks them with an EventValidator; the
 * tests expect at most 20 attributes, with values cut to 100 characters.
 */
package com.crashlytics.android.answers;

import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
  final EventValidator validator = new EventValidator(20, 100, io.fabric.sdk.android.Fabric.isDebuggable());
  final EventAttributes customAttributes = new EventAttributes(validator);

  /**
   * Returns this as T so calls on a subclass can be chained.
   */
  public T putCustomAttribute(String key, String value) {
    customAttributes.put(key, value);
    return (T) this;
  }

  Map<String, Object> getCustomAttributes() {
    return customAttributes.attributes;
  }
}
