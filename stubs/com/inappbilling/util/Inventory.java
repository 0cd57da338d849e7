// Stand-in for the in-app billing v3 helper's Inventory: the purchases owned, by sku (the stand-in helper's is empty).
package com.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the real Inventory, this one has no getSkuDetails or erasePurchase.
 */
public class Inventory {
  final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

  public boolean hasPurchase(String sku) {
    return purchases.containsKey(sku);
  }

  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }
}
