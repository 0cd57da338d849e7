// Stand-in for the in-app billing v3 helper's IabResult: a billing response code and its message.
package com.inappbilling.util;

public class IabResult {
  final int response;
  final String message;

  /**
   * The message is kept as given, while the real IabResult appends the response's description.
   */
  public IabResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return "IabResult: " + message + " (response: " + response + ")";
  }
}
