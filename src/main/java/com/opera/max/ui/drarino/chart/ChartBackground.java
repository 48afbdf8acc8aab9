/*
 * View that draws horizontal grid lines for the tick values AxisUtils.ticks gives for the model's
 * axis top, each labelled with the value and the unit. It draws nothing until a model is set.
 */
package com.opera.max.ui.drarino.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Grid lines behind the bars, with the tick values and the unit of the chart model.
 */
public class ChartBackground extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setChart is called, and onDraw returns early while it is null.
     */
    private ChartModel chart;

    public ChartBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffbdbdbd);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public final void setChart(ChartModel chart) {
        this.chart = chart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chart == null) {
            return;
        }
        int h = getHeight();
        List ticks = AxisUtils.ticks(chart.getAxisMax(), 4);
        for (Object tick : ticks) {
            double value = (Double) tick;
            // Each tick is placed in proportion to the axis top. With axisMax 100, tick 25 and h
            // 200, y is 150. A tick of 0 lands on the bottom edge.
            float y = (float) (h - h * value / chart.getAxisMax());
            canvas.drawLine(0, y, getWidth(), y, paint);
            // The label baseline sits 2 px above its line, but never higher than the text size.
            // This keeps a label for a line near y = 0 inside the view.
            canvas.drawText(AxisUtils.format(value) + chart.getUnit(), 0, Math.max(y - 2, paint.getTextSize()), paint);
        }
    }
}
