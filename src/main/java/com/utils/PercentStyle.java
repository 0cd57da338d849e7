/*
 * An immutable value object: the three settings are fixed in the constructor and only read through
 * getters.
 */
package com.utils;

import android.graphics.Paint;

/**
 * How SquareProgressView draws its progress text: alignment, text size (0 fits the text to the
 * view) and whether a percent sign follows the number.
 */
public class PercentStyle {
    private final Paint.Align align;
    private final float textSize;
    private final boolean showPercent;

    public PercentStyle(Paint.Align align, float textSize, boolean showPercent) {
        this.align = align;
        this.textSize = textSize;
        this.showPercent = showPercent;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isShowPercent() {
        return showPercent;
    }
}
