/*
 * Construction is the only step: it gets the analytics instance for the context and stores it on
 * the GameConfig singleton.
 */
package com.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Starts the app's analytics: GameConfig.analytics gets the FirebaseAnalytics instance that
 * GameConfig's log calls write to.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        GameConfig.getInstance().analytics = FirebaseAnalytics.getInstance(context);
    }
}
