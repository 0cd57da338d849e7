/*
 * Checks Store as DashBoard's chip and remove-ads buttons open it. It covers the balance, the five
 * packs with prices and margins scaled to screen height, the loading dialog around billing setup,
 * the no-network and failed-purchase dialogs, crediting bought packs to PreferenceManager and to
 * DashBoard's chip button, close and back, and releasing the billing service binding. Purchases go
 * through IabHelper.testPurchase: buy sets it to the sku of a pack index and taps that pack's
 * frame. The chip balance carries over from step to step within a test.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.inappbilling.util.IabHelper;
import com.inappbilling.util.Purchase;
import com.utils.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StoreTest {
  /**
   * Indexed like Store.packFrames: index 0 credits 5,000,000 chips, 1 credits 1,500,000, 2 credits
   * 500,000, 3 credits 100,000, and 4 is Remove Ads.
   */
  private static final String[] SKUS = {"callbreakfreecell4", "callbreakfreecell3", "callbreakfreecell2",
      "callbreakfreecell1", "callbreakfreecellremoveads"};

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** DashBoard as Login starts it (no extras), after its first second. */
  private static DashBoard dashBoard() {
    DashBoard dash = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
    idle(2000);
    // Clears the intents DashBoard started during setup, so the next recorded intent is the one
    // the button starts.
    shadowOf(dash).clearNextStartedActivities();
    return dash;
  }

  /** Clicks DashBoard's button and builds the Store its intent names; billing setup not yet run. */
  private static ActivityController<Store> storeFrom(DashBoard dash, int button) {
    dash.findViewById(button).performClick();
    Intent intent = shadowOf(dash).getNextStartedActivity();
    assertEquals(Store.class.getName(), intent.getComponent().getClassName());
    // setup() runs Store through create, start and resume.
    return Robolectric.buildActivity(Store.class, intent).setup();
  }

  private static Store openStore() {
    Store store = storeFrom(dashBoard(), R.id.chip_btn).get();
    // Spaces the first tap half a second after Store opens.
    idle(500);
    return store;
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  private static String text(Store store, int id) {
    return ((TextView) store.findViewById(id)).getText().toString();
  }

  /**
   * Returns the first shown dialog that holds a loading_image view, or null if none did. Dialogs
   * stay in this list after they are dismissed, so callers can assert that one is no longer
   * showing.
   */
  private static Dialog loadingDialog() {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.findViewById(R.id.loading_image) != null) {
        return dialog;
      }
    }
    return null;
  }

  /** The stand-in reports this sku bought; the pack's frame is tapped. */
  private static void buy(Store store, int pack) {
    // The order id and token carry the pack index, so each call gives a distinct purchase.
    IabHelper.testPurchase = new Purchase("order-" + pack, SKUS[pack], "token-" + pack);
    store.packFrames[pack].performClick();
    idle(500);
  }

  @Test
  public void showsBalanceAndFivePacksWithTheLoadingDialogUntilBillingIsSetUp() {
    // Stored before Store opens; the balance shows with comma grouping, 123456 as "123,456".
    PreferenceManager.setChips(123456);
    // Robolectric runs the posted setup callback as the Store starts: shown, then gone.
    Store store = storeFrom(dashBoard(), R.id.chip_btn).get();
    assertFalse(loadingDialog().isShowing());

    assertEquals("123,456", text(store, R.id.chips_text));
    assertEquals("5,000,000", text(store, R.id.txt_title1));
    assertEquals("1,500,000", text(store, R.id.txt_title2));
    assertEquals("500,000", text(store, R.id.txt_title3));
    assertEquals("100,000", text(store, R.id.txt_title4));
    assertEquals("Remove Ads", text(store, R.id.txt_title5));
    String[] prices = {"$9.99", "$4.99", "$2.99", "$0.99", "$2.99"};
    int[] buttons = {R.id.txt_btn_buy1, R.id.txt_btn_buy2, R.id.txt_btn_buy3, R.id.txt_btn_buy4, R.id.txt_btn_buy5};
    for (int i = 0; i < 5; i++) {
      assertEquals(prices[i], text(store, buttons[i]));
    }
    // Each title keeps its own top margin (design pixels of 720).
    int height = store.getResources().getDisplayMetrics().heightPixels;
    int[] titles = {R.id.txt_title1, R.id.txt_title2, R.id.txt_title3, R.id.txt_title4, R.id.txt_title5};
    // Margins are in pixels of a 720-high design and scale as margin * height / 720 in integer
    // math. With height 720, 140 stays 140; multiplying before dividing truncates only once.
    int[] margins = {30, 140, 140, 60, 60};
    for (int i = 0; i < 5; i++) {
      assertEquals(margins[i] * height / 720,
          ((ViewGroup.MarginLayoutParams) store.findViewById(titles[i]).getLayoutParams()).topMargin);
    }
  }

  @Test
  public void tapWithoutNetworkSaysNoInternetAndWithNetworkTheUnpaidPurchaseFails() {
    Store store = openStore();
    ConnectivityManager connectivity =
        (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, tapping the first pack's frame shows a No Internet dialog; button1
    // dismisses it.
    shadowOf(connectivity).setDefaultNetworkActive(false);
    store.findViewById(R.id.frm_1).performClick();
    idle(500);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("No Internet", text(dialog, R.id.title));
    dialog.findViewById(R.id.button1).performClick();

    shadowOf(connectivity).setDefaultNetworkActive(true);
    // With the network back but no purchase reported, buying fails and the balance stays at the
    // 100000 this fresh run starts with.
    store.findViewById(R.id.txt_btn_buy2).performClick();
    idle(500);
    dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Purchase Failed", text(dialog, R.id.title));
    assertEquals(100000L, PreferenceManager.getChips());
  }

  @Test
  public void reportedPurchaseCreditsThePackAndDashBoardShowsTheNewBalance() {
    DashBoard dash = dashBoard();
    Store store = storeFrom(dash, R.id.chip_btn).get();
    idle(500);
    buy(store, 0);
    // The starting 100000 plus 5,000,000 for pack 0 gives 5,100,000.
    assertEquals(5100000L, PreferenceManager.getChips());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Purchase Success", text(dialog, R.id.title));
    assertFalse(loadingDialog().isShowing());
    // DashBoard, still under Store, has already redrawn its chip button with the new balance
    // through formatChipCount.
    assertEquals(PreferenceManager.formatChipCount(5100000L),
        ((Button) dash.findViewById(R.id.chip_btn)).getText().toString());
  }

  @Test
  public void closeAndBackReturn() {
    Store store = openStore();
    store.findViewById(R.id.close).performClick();
    assertTrue(store.isFinishing());

    DashBoard dash = dashBoard();
    // DashBoard's remove-ads image opens the same Store.
    Store again = storeFrom(dash, R.id.removeAdsImg).get();
    idle(500);
    again.onBackPressed();
    assertTrue(again.isFinishing());
  }

  @Test
  public void destroyReleasesTheBillingBindingAfterTheServiceWentAway() {
    ActivityController<Store> controller = storeFrom(dashBoard(), R.id.chip_btn);
    idle(500);
    Store store = controller.get();
    // The billing service goes away before the screen is destroyed; destroy must still unbind the
    // same connection object, as the application shadow's unbound list shows.
    store.serviceConnection.onServiceDisconnected(null);
    controller.pause().stop().destroy();
    assertTrue(shadowOf(store.getApplication()).getUnboundServiceConnections().contains(store.serviceConnection));
  }

  /** grantChips and onPurchaseSuccess: the pack index gives the chips and the ad flags. */
  @Test
  public void eachPackCreditsItsChipsAndOnlyTheAdFreePacksRemoveAds() {
    Store store = openStore();
    // Packs 3 and 2 add 100000 and 500000 to the starting 100000, giving 700000; neither removes
    // ads.
    buy(store, 3);
    buy(store, 2);
    assertEquals(100000L + 100000L + 500000L, PreferenceManager.getChips());
    assertFalse(PreferenceManager.isRemoveAdPurchased());

    // Pack 1 adds 1,500,000 for 2,200,000 and sets the remove-ad flag, but not the remove-ad-pack
    // or restore flags.
    buy(store, 1);
    assertEquals(2200000L, PreferenceManager.getChips());
    assertTrue(PreferenceManager.isRemoveAdPurchased());
    assertFalse(PreferenceManager.isRemoveAdPackPurchased() || PreferenceManager.isRestoreBtnClicked());

    // The fifth pack removes ads and credits no chips.
    buy(store, 4);
    // Pack 4 leaves the balance at 2,200,000 and sets both of the remaining flags.
    assertEquals(2200000L, PreferenceManager.getChips());
    assertTrue(PreferenceManager.isRemoveAdPackPurchased() && PreferenceManager.isRestoreBtnClicked());

    // A balance past the int range is credited in full.
    PreferenceManager.setChips(2147000000L);
    // 2,147,000,000 is below Integer.MAX_VALUE (2,147,483,647), and adding pack 0's 5,000,000
    // passes it; 2,152,000,000 comes out only if the sum is done in long.
    buy(store, 0);
    assertEquals(2152000000L, PreferenceManager.getChips());
  }
}
