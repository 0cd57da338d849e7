/*
 * Loads the game's font asset into four static fields that all share one Typeface.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's typeface, loaded from the assets by the constructor. The screens read it under
 * several names; all of them hold the same face.
 */
public class AppFonts {
    public static Typeface typeface;
    public static Typeface regular;
    public static Typeface mainFont;
    public static Typeface font;

    /**
     * All four fields stay null until an instance is constructed. Each construction reloads the
     * asset and overwrites all four.
     */
    public AppFonts(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FaberSansPro75reduced.ttf");
        regular = typeface;
        mainFont = typeface;
        font = typeface;
    }
}
