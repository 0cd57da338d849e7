// Stand-in for the in-app billing v3 helper IabHelper: there is no Play billing here, so it answers "unpaid".
// Setup succeeds, the inventory holds no purchase, a purchase flow fails and nothing is bought. No key is checked.
// Listeners are called back on the main looper, as the real helper's asynchronous calls are.
package com.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

  /**
   * Tests only: when a test sets it, the next launchPurchaseFlow reports this purchase as successful
   * (and clears it). The program never sets it.
   */
  public static Purchase testPurchase;

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inv);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
  }

  public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean debugLog;
  private boolean disposed;

  public IabHelper(Context ctx, String base64PublicKey) {
  }

  public void enableDebugLogging(boolean enable) {
    debugLog = enable;
  }

  /**
   * Nothing checks that setup runs once and finishes before other calls, or that only one async
   * operation runs at a time, while the real helper throws IllegalStateException in those cases.
   */
  public void startSetup(final OnIabSetupFinishedListener listener) {
    post(new Runnable() {
      public void run() {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
      }
    });
  }

  public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
    post(new Runnable() {
      public void run() {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
            new Inventory());
      }
    });
  }

  public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
    if (debugLog) {
      Log.d("IabHelper", "Launching buy intent for " + sku + ". Request code: " + requestCode);
    }
    final Purchase purchase = testPurchase;
    testPurchase = null;
    post(new Runnable() {
      public void run() {
        if (purchase != null) {
          listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else {
          listener.onIabPurchaseFinished(
              new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device"), null);
        }
      }
    });
  }

  /** No purchase activity is ever started, so no result is this helper's. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
    post(new Runnable() {
      public void run() {
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
            + purchase.getSku()));
      }
    });
  }

  /**
   * Calls after dispose are accepted here and simply never answered, while the real helper throws
   * IllegalStateException for them.
   */
  public void dispose() {
    disposed = true;
  }

  /** As in the real helper, no listener is called back once the helper is disposed. */
  private void post(final Runnable callback) {
    handler.post(new Runnable() {
      public void run() {
        if (!disposed) {
          callback.run();
        }
      }
    });
  }
}
