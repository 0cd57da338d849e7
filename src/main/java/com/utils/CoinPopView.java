/*
 * Draws the same centred, scaled coin as CoinAnimationView; it adds no behaviour of its own.
 */
package com.utils;

import android.content.Context;
import android.graphics.Point;

public class CoinPopView extends CoinAnimationView {

    public CoinPopView(Context context, Point position, int designHeight, int designWidth) {
        super(context, position, designHeight, designWidth);
    }
}
