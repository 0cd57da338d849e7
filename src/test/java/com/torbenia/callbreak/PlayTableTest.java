/*
 * Covers choosing a table. DashBoard's Play-on-Table button opens PlayTable, whose grid lists
 * eight tables, each with a name and a boot. A table can be picked only with chips worth three
 * times its boot, except the first table, which needs one boot. A good pick sets GameConfig's
 * pointsPerWin, starts Playing with the boot in a "Detail" map and closes PlayTable. Too few chips
 * shows a dialog whose Buy Chips opens Store.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayTableTest {

  /** DashBoard as Login starts it, its Play-on-Table button, then PlayTable from that intent. */
  private PlayTable openFromDashBoard() {
    // Two seconds of idling get past DashBoard's opening delay. Clearing the started activities
    // drops anything it launched by itself, so the next intent read is the one from the button.
    DashBoard dash = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    shadowOf(dash).clearNextStartedActivities();
    dash.findViewById(R.id.play_on_table).performClick();
    Intent intent = shadowOf(dash).getNextStartedActivity();
    assertEquals(PlayTable.class.getName(), intent.getComponent().getClassName());
    PlayTable table = Robolectric.buildActivity(PlayTable.class, intent).setup().get();
    // PlayTable's grid and its posts settle before a test reads rows with getChildAt, which
    // returns only laid-out children.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return table;
  }

  private static GridView grid(PlayTable table) {
    return table.findViewById(R.id.table_list);
  }

  @Test
  public void tableWithEnoughChipsStartsPlayingAtItsBoot() {
    PlayTable table = openFromDashBoard();
    GridView grid = grid(table);
    assertEquals(8, grid.getAdapter().getCount());
    TextView name = grid.getChildAt(1).findViewById(R.id.name);
    TextView boot = grid.getChildAt(1).findViewById(R.id.value);
    assertEquals("Talented", name.getText().toString());
    assertEquals("10,000", boot.getText().toString());

    // 100000 chips cover 3 x 10000.
    grid.getChildAt(1).findViewById(R.id.select).performClick();
    // pointsPerWin is set to the chosen boot before Playing starts; the intent carries the boot as
    // a String inside the map, not as a number.
    assertEquals(10000L, GameConfig.getInstance().pointsPerWin);
    Intent playing = shadowOf(table).getNextStartedActivity();
    assertEquals(Playing.class.getName(), playing.getComponent().getClassName());
    assertEquals("10000", ((HashMap<?, ?>) playing.getSerializableExtra("Detail")).get("boot_value"));
    assertTrue(table.isFinishing());
  }

  @Test
  public void tooFewChipsOffersTheStoreButTheFirstTableNeedsOnlyItsBoot() {
    // The balance is set before DashBoard opens, so PlayTable sees 6000 when a table is picked.
    PreferenceManager.setChips(6000);
    PlayTable table = openFromDashBoard();
    GridView grid = grid(table);

    // 6000 < 3 x 10000: out of chips; its Buy Chips opens Store.
    grid.getChildAt(1).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    Button buy = dialog.findViewById(R.id.button1);
    assertEquals("Buy Chips", buy.getText().toString());
    buy.performClick();
    assertEquals(Store.class.getName(),
        shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    // Buying closes the dialog but keeps PlayTable open, so the player comes back to the same
    // grid.
    assertTrue(!dialog.isShowing() && !table.isFinishing());

    // The first table falls back to one times its boot: 6000 >= 5000.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // A tap on the row itself picks the table, the same as the row-1 tap above that raised the
    // dialog.
    grid.getChildAt(0).performClick();
    assertEquals(5000L, GameConfig.getInstance().pointsPerWin);
    assertEquals(Playing.class.getName(),
        shadowOf(table).getNextStartedActivity().getComponent().getClassName());
  }
}
