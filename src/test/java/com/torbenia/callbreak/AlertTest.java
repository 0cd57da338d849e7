/*
 * Starts Alert with a title, a message and button text in its DATA extra and a Code number. It
 * checks that the three texts are shown and that GameConfig.rated is true while the alert is open.
 * One button click must post a single message to whatever handler GameConfig holds and close the
 * screen.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.utils.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Alert, which nothing in the code starts, started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AlertTest {

  @After
  public void tearDown() {
    // GameConfig is a process-wide singleton, so the handler installed by the test is cleared
    // here; otherwise a later test would still deliver messages into this test's list.
    GameConfig.getInstance().handler = null;
  }

  /** Title, message and button text from DATA; the button sends 2006 with Code to the current screen's handler and closes. */
  @Test
  public void buttonSendsCodeToCurrentScreenAndCloses() {
    // Message.obtain(msg) stores a copy, because the Looper recycles the original message after
    // dispatch and its fields would be reset by the time they are asserted.
    List<Message> received = new ArrayList<>();
    // the screen underneath (DashBoard, PlayTable, Store or Playing) puts its handler here
    GameConfig.getInstance().handler = new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg)));
    HashMap<String, String> data = new HashMap<>();
    data.put("title", "Server");
    data.put("message", "Table closed");
    data.put("btn", "OK");
    // The Code extra is expected back as arg1 of the message the button sends (7 here, checked
    // below).
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Alert.class)
        .putExtra("DATA", data).putExtra("Code", 7);
    Alert alert = Robolectric.buildActivity(Alert.class, intent).setup().get();

    assertEquals("Server", ((TextView) alert.findViewById(R.id.title)).getText().toString());
    assertEquals("Table closed", ((TextView) alert.findViewById(R.id.message)).getText().toString());
    assertEquals("OK", ((TextView) alert.findViewById(R.id.button)).getText().toString());
    assertTrue(GameConfig.getInstance().rated);

    alert.findViewById(R.id.button).performClick();
    // The click only queues the message; idling the main looper delivers it before received is
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, received.size());
    assertEquals(2006, received.get(0).what);
    assertEquals(7, received.get(0).arg1);
    assertTrue(alert.isFinishing());
    assertFalse(GameConfig.getInstance().rated);
  }
}
