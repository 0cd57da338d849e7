/*
 * prepare must be called before setPath, because setPath fills the array that prepare allocates.
 */
package com.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The coin flights of a boot collection: each coin view, placed at the start point, moves to
 * the end point; the coins leave one after another.
 */
public class CoinAnimator {
    public Animation[] animations;

    public void prepare(int count) {
        animations = new Animation[count];
    }

    /**
     * Builds one flight per prepared coin from (fromX, fromY) to (toX, toY), in pixels.
     */
    public void setPath(int fromX, int toX, int fromY, int toY) {
        for (int i = 0; i < animations.length; i++) {
            // Offsets are relative to where each view already sits, so every flight starts from
            // zero.
            TranslateAnimation flight = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
            flight.setDuration(500);
            // Each coin waits 80 ms more than the one before. For 5 coins, the last starts at 320
            // ms and lands at 820 ms.
            flight.setStartOffset(i * 80L);
            animations[i] = flight;
        }
    }
}
