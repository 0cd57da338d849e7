/*
 * Draws a rectangular border whose stroke is erased clockwise from the top centre as progress
 * rises, with 100 being one full lap of the perimeter. Setters store state and call invalidate.
 * onDraw then recomputes the stroke width into the static strokePx and draws the optional outline,
 * start tick and percent text before the remaining border. The edge helpers read strokePx, and the
 * private draw methods read the stored canvas, so both rely on onDraw having run first.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

public class SquareProgressView extends View {
    /**
     * Written on each onDraw. As a static field it is shared by every instance and holds the width
     * of whichever view drew last.
     */
    public static float strokePx;
    /**
     * The canvas of the current onDraw call, read by drawOutline, drawCenterLine and
     * drawPercentText.
     */
    private Canvas canvas;
    private PercentStyle percentStyle;
    private double progress;
    private final Paint strokePaint;
    private final Paint textPaint;
    private final Paint outlinePaint;
    /**
     * Zero until setWidthInDp is called, which gives a paint stroke width of 0, drawn by Android
     * as a one-pixel hairline.
     */
    private float widthInDp = 0;
    private boolean outline = false;
    private boolean startline = false;
    private boolean showProgress = false;

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percentStyle = new PercentStyle(Paint.Align.CENTER, 150, true);
        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(this.widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        // STROKE style draws the percent text as outlines rather than filled glyphs.
        textPaint.setStyle(Paint.Style.STROKE);
        try {
            // If switching to a software layer fails, the error is only
            // logged and construction still completes.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } catch (Error e2) {
            e2.printStackTrace();
            return;
        }
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentStyle = new PercentStyle(Paint.Align.CENTER, 150, true);
        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(this.widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } catch (Error e2) {
            e2.printStackTrace();
            return;
        }
    }

    public SquareProgressView(Context context) {
        super(context);
        percentStyle = new PercentStyle(Paint.Align.CENTER, 150, true);
        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        strokePaint.setStrokeWidth(dpToPx(this.widthInDp, getContext()));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } catch (Error e2) {
            e2.printStackTrace();
            return;
        }
    }

    /**
     * The result is truncated, so 2.5 dp at density 1.5
     * gives 3.75 and returns 3.
     */
    private int dpToPx(float valueInDp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the style's text size, or 40 percent of the canvas height when that size is 0. The
     * integer division comes first, so height 250 gives 25 * 4 = 100. The number has no decimals
     * and uses half-even rounding, so 42.5 prints 42 and 43.5 prints 44. The baseline is shifted
     * by half of descent plus ascent so the glyphs sit centred vertically.
     */
    private void drawPercentText(PercentStyle percentStyle2) {
        this.textPaint.setTextAlign(percentStyle2.getAlign());
        if (percentStyle2.getTextSize() == 0.0f) {
            this.textPaint.setTextSize((float) ((this.canvas.getHeight() / 10) * 4));
        } else {
            this.textPaint.setTextSize(percentStyle2.getTextSize());
        }
        String number = new DecimalFormat("###").format(getProgress());
        if (percentStyle2.isShowPercent()) {
            number = number + "%";
        }
        this.canvas.drawText(number, (float) (this.canvas.getWidth() / 2), (float) ((int) (((float) (this.canvas.getHeight() / 2)) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f))), this.textPaint);
    }

    /**
     * A thin black rectangle along the view bounds, drawn with outlinePaint whatever the progress.
     */
    private void drawOutline() {
        try {
            Path outlinePath = new Path();
            outlinePath.moveTo(0.0f, 0.0f);
            outlinePath.lineTo((float) this.canvas.getWidth(), 0.0f);
            outlinePath.lineTo((float) this.canvas.getWidth(), (float) this.canvas.getHeight());
            outlinePath.lineTo(0.0f, (float) this.canvas.getHeight());
            outlinePath.lineTo(0.0f, 0.0f);
            this.canvas.drawPath(outlinePath, this.outlinePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A short tick at the top centre, from y 0 down to strokePx, marking where erasing starts.
     */
    private void drawCenterLine() {
        try {
            Path centerLine = new Path();
            centerLine.moveTo((float) (this.canvas.getWidth() / 2), 0.0f);
            centerLine.lineTo((float) (this.canvas.getWidth() / 2), strokePx);
            this.canvas.drawPath(centerLine, this.outlinePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Each edge is inset by half the stroke so the centred stroke stays inside the canvas. Each is
     * also cut short by strokePx at one end, so every corner square is painted by exactly one
     * segment. Here the bottom stops short of the bottom-right corner, which the right edge
     * covers.
     */
    public void drawBottomEdge(Canvas canvas2) {
        try {
            Path bottomEdge = new Path();
            bottomEdge.moveTo(((float) canvas2.getWidth()) - strokePx, ((float) canvas2.getHeight()) - (strokePx / 2.0f));
            bottomEdge.lineTo(0.0f, ((float) canvas2.getHeight()) - (strokePx / 2.0f));
            canvas2.drawPath(bottomEdge, this.strokePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    public boolean isStartline() {
        return this.startline;
    }

    /**
     * Stops strokePx above the bottom and leaves the bottom-left corner to drawBottomEdge.
     */
    public void drawLeftEdge(Canvas canvas2) {
        try {
            Path leftEdge = new Path();
            leftEdge.moveTo(strokePx / 2.0f, ((float) canvas2.getHeight()) - strokePx);
            leftEdge.lineTo(strokePx / 2.0f, 0.0f);
            canvas2.drawPath(leftEdge, this.strokePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Starts strokePx below the top, because the top-right segment that onDraw adds covers that
     * corner.
     */
    public void drawRightEdge(Canvas canvas2) {
        try {
            Path rightEdge = new Path();
            rightEdge.moveTo(((float) canvas2.getWidth()) - (strokePx / 2.0f), strokePx);
            rightEdge.lineTo(((float) canvas2.getWidth()) - (strokePx / 2.0f), (float) canvas2.getHeight());
            canvas2.drawPath(rightEdge, this.strokePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Covers only the top-left half, from strokePx to the centre.
     */
    public void drawTopEdge(Canvas canvas2) {
        try {
            Path topEdge = new Path();
            topEdge.moveTo(strokePx, strokePx / 2.0f);
            topEdge.lineTo((float) (canvas2.getWidth() / 2), strokePx / 2.0f);
            canvas2.drawPath(topEdge, this.strokePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    public PercentStyle getPercentStyle() {
        return this.percentStyle;
    }

    public double getProgress() {
        return this.progress;
    }

    public float getWidthInDp() {
        return this.widthInDp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        super.onDraw(canvas);
        // Refreshed here, before any helper below reads it.
        strokePx = dpToPx(this.widthInDp, getContext());
        // Length of border to erase. Progress is a percent of the perimeter, so a 200 x 100 view
        // has perimeter 600 and progress 10 gives 600 * 10 / 100 = 60 px; 100 erases the full lap.
        float progressLength = (canvas.getWidth() + canvas.getHeight() + canvas.getHeight() + canvas.getWidth())
                * Float.valueOf(String.valueOf(this.progress)) / 100.0f;
        // Integer division happens before the conversion, so a width of 201 gives 100.
        float halfWidth = canvas.getWidth() / 2;
        if (this.outline) {
            drawOutline();
        }
        if (isStartline()) {
            drawCenterLine();
        }
        if (this.showProgress) {
            drawPercentText(this.percentStyle);
        }
        try {
            Path path = new Path();
            Paint paint;
            // Each step subtracts one side's length and stops at the side where the erased end
            // falls. It draws that side's remaining part plus every side after it. For a 200 x 100
            // view at progress 40 the length is 240. That passes the top half with 140 left and
            // the right side with 40 left, so the bottom is drawn from x 0 to 160, along with the
            // left side and the top-left half.
            if (progressLength > halfWidth) {
                float afterTopHalf = progressLength - halfWidth;
                if (!(afterTopHalf > canvas.getHeight())) {
                    // The right side is drawn from the bottom up to the erased end and keeps
                    // strokePx clear at the top.
                    path.moveTo(canvas.getWidth() - strokePx / 2.0f, canvas.getHeight());
                    path.lineTo(canvas.getWidth() - strokePx / 2.0f, strokePx + afterTopHalf);
                    canvas.drawPath(path, this.strokePaint);
                    drawBottomEdge(canvas);
                    drawLeftEdge(canvas);
                    drawTopEdge(canvas);
                    return;
                }
                float afterRight = afterTopHalf - canvas.getHeight();
                if (!(afterRight > canvas.getWidth())) {
                    path.moveTo(0.0f, canvas.getHeight() - strokePx / 2.0f);
                    path.lineTo(canvas.getWidth() - afterRight, canvas.getHeight() - strokePx / 2.0f);
                    canvas.drawPath(path, this.strokePaint);
                    drawLeftEdge(canvas);
                    drawTopEdge(canvas);
                    return;
                }
                float afterBottom = afterRight - canvas.getWidth();
                if (!(afterBottom > canvas.getHeight())) {
                    path.moveTo(strokePx / 2.0f, strokePx / 2.0f);
                    // The left side shrinks from the bottom upwards as afterBottom grows.
                    path.lineTo(strokePx / 2.0f, canvas.getHeight() - afterBottom);
                    canvas.drawPath(path, this.strokePaint);
                    drawTopEdge(canvas);
                    return;
                }
                float afterLeft = afterBottom - canvas.getHeight();
                // When the erased end reaches the top centre the whole border is gone and nothing
                // is drawn. With an even width this happens exactly at progress 100.
                if (afterLeft == halfWidth) {
                    return;
                }
                path.moveTo(halfWidth, strokePx / 2.0f);
                // The last stretch of the top-left half shrinks from the left corner towards the
                // centre.
                path.lineTo(strokePx + afterLeft, strokePx / 2.0f);
                paint = this.strokePaint;
            } else {
                // Inside the top-right half, the other edges are drawn whole and the top-right
                // segment runs from the right edge back to halfWidth + progressLength. At progress
                // 10 on a 200 x 100 view it spans x 200 down to 160.
                drawRightEdge(canvas);
                drawBottomEdge(canvas);
                drawLeftEdge(canvas);
                drawTopEdge(canvas);
                path.moveTo(canvas.getWidth(), strokePx / 2.0f);
                path.lineTo(halfWidth + progressLength, strokePx / 2.0f);
                paint = this.strokePaint;
            }
            canvas.drawPath(path, paint);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    public void setColor(int color) {
        this.strokePaint.setColor(color);
        invalidate();
    }

    public void setOutline(boolean value) {
        this.outline = value;
        invalidate();
    }

    public void setPercentStyle(PercentStyle percentStyle2) {
        this.percentStyle = percentStyle2;
        invalidate();
    }

    /**
     * Stored without range checks. onDraw reads it as a percent of the perimeter.
     */
    public void setProgress(double progress2) {
        this.progress = progress2;
        invalidate();
    }

    public void setShowProgress(boolean showProgress2) {
        this.showProgress = showProgress2;
        invalidate();
    }

    public void setStartline(boolean value) {
        this.startline = value;
        invalidate();
    }

    /**
     * Converted to pixels now so the paint width changes at once. onDraw recomputes strokePx from
     * the same value.
     */
    public void setWidthInDp(int widthInDp2) {
        this.widthInDp = (float) widthInDp2;
        this.strokePaint.setStrokeWidth(dpToPx(this.widthInDp, getContext()));
        invalidate();
    }
}
