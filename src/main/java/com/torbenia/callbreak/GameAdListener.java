/*
 * Events AdManager raises toward the game as its interstitial ad loads, shows and closes.
 */
package com.torbenia.callbreak;

public interface GameAdListener {
    void onAdShown(String playerWonName);
    void onAdOpened();
    void onAdClosed();
    void onAdLoaded();

    void onComplete();
}
