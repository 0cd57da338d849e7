/*
 * Logs a chained custom event and checks that the name and both attributes appear in the last
 * "Answers" log entry Robolectric captured. A second test checks the validator limits on count and
 * value length.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnswersEventTest {
  @Test
  public void logsCustomEventNameAndAttributes() {
    // putCustomAttribute returns the event itself, which lets the calls chain.
    Answers.getInstance().logCustom(new CustomEvent("Low Chips Logic").putCustomAttribute("GameMode", "Offline Game").putCustomAttribute("Device ID", "42"));

    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Answers");
    // Only the newest entry is checked, because earlier ones may come from other logging.
    String msg = logs.get(logs.size() - 1).msg;
    assertTrue(msg, msg.contains("Low Chips Logic") && msg.contains("GameMode=Offline Game") && msg.contains("Device ID=42"));
  }

  @Test
  public void keepsAtMost20AttributesAndCutsLongValues() {
    CustomEvent event = new CustomEvent("bounds");
    // 25 distinct keys; the test expects only k0 to k19 to be kept.
    for (int i = 0; i < 25; i++) {
      event.putCustomAttribute("k" + i, "v");
    }
    // Replaces the existing key k0 with 150 characters. The test expects the replacement to be
    // accepted and cut to 100.
    event.putCustomAttribute("k0", new String(new char[150]).replace('\0', 'x'));

    Map<String, Object> attributes = event.getCustomAttributes();
    assertEquals(20, attributes.size());
    assertFalse(attributes.containsKey("k20"));
    assertEquals(100, ((String) attributes.get("k0")).length());
  }
}
