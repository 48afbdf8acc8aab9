/*
 * View that fills one rectangle across the middle half of its width, rising from the bottom edge
 * to a given share of its height.
 */
package com.opera.max.ui.drarino.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One day's bar, drawn from the bottom up to a share of the view's height.
 */
public class BarView extends View {
    private final Paint paint = new Paint();
    private double barHeight;

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff4caf50);
    }

    public final void setBarHeight(double share) {
        // The share is clamped to 0 through 1: 1.4 becomes 1 and -0.2 becomes 0. invalidate
        // schedules a redraw at the new height.
        barHeight = Math.max(0, Math.min(1, share));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        // The top edge is h - h*share. For h = 200 and share 0.25, the bar spans y 150 to 200, and
        // x runs from w/4 to 3w/4.
        canvas.drawRect(w / 4f, (float) (h - h * barHeight), w * 3 / 4f, h, paint);
    }
}
