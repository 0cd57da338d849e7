// Stand-in for the in-app billing v3 helper's Purchase: the order id, sku and token of one purchase.
package com.inappbilling.util;

public class Purchase {
  final String orderId;
  final String sku;
  final String token;

  /**
   * The real Purchase is built from purchase JSON and a signature.
   */
  public Purchase(String orderId, String sku, String token) {
    this.orderId = orderId;
    this.sku = sku;
    this.token = token;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getSku() {
    return sku;
  }

  public String getToken() {
    return token;
  }
}
