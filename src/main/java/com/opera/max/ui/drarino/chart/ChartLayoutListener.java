/*
 * Recomputes how many items fit in the list after each layout by dividing its width by the item
 * width.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;

final class ChartLayoutListener implements View.OnLayoutChangeListener {

    final UsageChart chart;

    ChartLayoutListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rounds to the nearest item: a width of 1080 with items 100 wide gives 10.8, so 11.
        chart.visibleCount = (int) Math.round((double) (right - left) / chart.itemWidth);
    }
}
