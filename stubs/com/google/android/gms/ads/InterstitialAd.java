// Stand-in for AdMob's InterstitialAd (pre-v20 API): AdMob is not served to this build, so no ad is fetched or drawn.
// A load reports loaded; show() shows nothing and reports opened, then closed. Callbacks come on the main looper,
// as AdMob's do, after the call that caused them has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * No ad unit id is required here, while AdMob's loadAd throws IllegalStateException when none
   * was set.
   */
  public void loadAd(AdRequest adRequest) {
    handler.post(new Runnable() {
      public void run() {
        loaded = true;
        if (adListener != null) {
          adListener.onAdLoaded();
        }
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) {
      return;
    }
    loaded = false;
    handler.post(new Runnable() {
      public void run() {
        if (adListener != null) {
          adListener.onAdOpened();
          adListener.onAdClosed();
        }
      }
    });
  }
}
