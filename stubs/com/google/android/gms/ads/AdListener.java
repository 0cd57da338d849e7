// Stand-in for AdMob's AdListener (pre-v20 API): AdMob is not served to this build.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdClicked() {
  }

  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }
}
