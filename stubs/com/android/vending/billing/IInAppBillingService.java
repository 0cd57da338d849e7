// Stand-in for Google Play's in-app billing v3 service (AIDL IInAppBillingService): no billing service exists here,
// so the store answers that it knows no product details.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Declares only getSkuDetails, unlike Play's interface, which also has isBillingSupported,
 * getBuyIntent, getPurchases and consumePurchase.
 */
public interface IInAppBillingService {

  /** Answers with RESPONSE_CODE 0 (OK) and an empty DETAILS_LIST: no product, no price. */
  Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

  abstract class Stub implements IInAppBillingService {

    /** Any binder (Robolectric hands a null one) gives the stand-in service. */
    public static IInAppBillingService asInterface(IBinder obj) {
      return new IInAppBillingService() {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
          Bundle details = new Bundle();
          details.putInt("RESPONSE_CODE", 0);
          details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
          return details;
        }
      };
    }
  }
}
