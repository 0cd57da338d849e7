/*
 * Wraps one interstitial ad from the Google Mobile Ads SDK. The constructor sets it up and starts
 * the first load only when a network is connected, and the SDK listener passes load, open and
 * close events on to the game's GameAdListener. After each close the ad is loaded again, so one
 * instance serves repeated shows. Callers use showAd or showAdWithCallback, which display a ready
 * ad or else only start a load.
 */
package com.torbenia.callbreak;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    public Context context;
    public InterstitialAd interstitialAd;
    String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    String appId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    GameAdListener listener;
    /**
     * One-shot callback, set by showAdWithCallback after a successful show and cleared on the next
     * close.
     */
    AdCloseCallback closeCallback;
    /**
     * initAds is called only here, so if no network is connected at construction, interstitialAd
     * stays null for the life of this object and loadAd, showAd and isAdLoaded do nothing or
     * return false.
     */
    public AdManager(Context context, GameAdListener listener) {
        this.context = context;
        this.listener = listener;
        try {
            if (isNetworkAvailable(context)) {
                initAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAds() {
        try {

            MobileAds.initialize(context.getApplicationContext(), appId);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    Log.e(">>>Inrestial Ads >>> ", " onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    // The per-show callback runs before the shared listener. It is cleared so that
                    // a later close after a plain showAd does not fire it again, and the reload
                    // afterwards prepares the next ad.
                    if(closeCallback != null)
                    {
                        closeCallback.onAdClosed();
                        closeCallback = null;
                    }
                    listener.onAdClosed();
                    listener.onComplete();
                    loadAd();
                }

                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    Log.e(">>>Inrestial Ads >>> ", " onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    listener.onAdLoaded();
                    Log.e(">>>Inrestial Ads >>> ", " onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    Log.e(">>>Inrestial Ads >>> ", " onAdOpened");
                    listener.onAdOpened();
                }
            });

            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public interface AdCloseCallback {
        void onAdClosed();
    }

    public void loadAd() {
        try {
            if (isNetworkAvailable(context)) {
                if (interstitialAd != null) {
                    Log.e(">>>Inrestial Ads >>> ", " loadAS");
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showAd(String playerWonName) {
        try {
            // When no ad is ready, nothing is shown and onAdShown is not called; the call only
            // starts a load for a later attempt.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                listener.onAdShown(playerWonName);
            } else {
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAdWithCallback(String playerWonName, AdCloseCallback callback) {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded() ) {
                interstitialAd.show();
                listener.onAdShown(playerWonName);
                // Stored only after show runs; in the else branch the callback is dropped and
                // never invoked.
                this.closeCallback = callback;
            } else {
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isConnected());
    }
    public boolean isAdLoaded() {
        try {
            // Reports false while offline, even if an ad was loaded earlier.
            if (isNetworkAvailable(context)) {
                if (interstitialAd != null) {
                    return interstitialAd.isLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
