/*
 * Keeps an array of values and an optional array of colours, and each setter redraws the view.
 * onDraw first removes one gap for each pair of neighbouring strips, then shares the remaining
 * padded width among the positive values in proportion to their size.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar of strips side by side, each as wide as its share of the sum of all values.
 * Strip i is drawn in colour i; strips are split by gaps of the gap colour.
 */
public class StripChart extends View {
    private final Paint paint = new Paint();
    /**
     * Starts empty and only ever grows, with new slots filled with 0. A slot at 0 draws no strip.
     */
    private float[] values = new float[0];
    /**
     * Stays null until setColors is called, and nothing is drawn while it is null.
     */
    private int[] colors;
    private int gapColor;
    private int gapWidth;

    public StripChart(Context context) {
        super(context);
    }

    public StripChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StripChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final boolean isColored() {
        return colors != null;
    }

    public final void setColors(int[] colors) {
        this.colors = colors;
        // Grows values so that each colour has a slot; the array never shrinks here.
        if (values.length < colors.length) {
            float[] grown = new float[colors.length];
            System.arraycopy(values, 0, grown, 0, values.length);
            values = grown;
        }
        invalidate();
    }

    public final void setGapColor(int color) {
        gapColor = color;
        invalidate();
    }

    public final void setGapWidth(int width) {
        gapWidth = width;
        invalidate();
    }

    /**
     * Negative values count as 0.
     */
    public final void setValue(int index, float value) {
        // Setting index 5 on an array of length 3 grows it to length 6, leaving the new slots 3
        // and 4 at 0.
        if (index >= values.length) {
            float[] grown = new float[index + 1];
            System.arraycopy(values, 0, grown, 0, values.length);
            values = grown;
        }
        float v = Math.max(0f, value);
        // The view only redraws when the stored value actually changes.
        if (values[index] != v) {
            values[index] = v;
            invalidate();
        }
    }

    public final void setValue(int index, long value) {
        setValue(index, (float) value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sum = 0f;
        int shown = 0;
        for (float v : values) {
            sum += v;
            if (v > 0f) {
                shown++;
            }
        }
        // Values are clamped to 0 or more, so a sum of 0 means every value is 0 or there are none.
        if (sum <= 0f || colors == null) {
            return;
        }
        // Only positive values get a strip, so there are shown minus one gaps. Example: width 200,
        // no padding, gap 4, values 1, 0, 3: shown is 2, width is 196, and the strips are 49 and
        // 147 wide with one gap, 200 in all.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - gapWidth * Math.max(0, shown - 1);
        float x = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= 0f) {
                continue;
            }
            // x is still at the left padding only before the first strip, so every later strip
            // gets a gap in front of it.
            if (x > getPaddingLeft() && gapWidth > 0) {
                paint.setColor(gapColor);
                canvas.drawRect(x, top, x + gapWidth, bottom, paint);
                x += gapWidth;
            }
            float w = width * values[i] / sum;
            // Colours repeat from the start when there are more values than colours.
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(x, top, x + w, bottom, paint);
            x += w;
        }
    }
}
