/*
 * Computes the coin's bounds once, in the constructor, using integer arithmetic; onDraw only draws
 * it.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torbenia.callbreak.R;

/**
 * A coin drawn centred on a point of the 1280 x 720 design, scaled to the screen: x by
 * designHeight (the long side), y by designWidth (the short side).
 */
public class CoinAnimationView extends View {
    private final Drawable coin;

    public CoinAnimationView(Context context, Point position, int designHeight, int designWidth) {
        super(context);
        coin = context.getDrawable(R.drawable.coin_icon);
        // The coin is 48 design pixels wide. For example, designHeight 1920 gives 1920*48/1280 =
        // 72, so half is 36.
        int half = (designHeight * 48) / 1280 / 2;
        // For example, point (640, 360) on a 1920 x 1080 screen maps to x 960 and y 540.
        int x = (position.x * designHeight) / 1280;
        int y = (position.y * designWidth) / 720;
        coin.setBounds(x - half, y - half, x + half, y + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        coin.draw(canvas);
    }
}
