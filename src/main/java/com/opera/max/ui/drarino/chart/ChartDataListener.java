/*
 * Completion callback that rebuilds the chart's month state when a load finishes.
 */
package com.opera.max.ui.drarino.chart;

import com.opera.max.web.UsageFilter;

final class ChartDataListener implements UsageFilter {

    final UsageChart chart;

    ChartDataListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onFinished() {
        chart.updateMonth();
    }
}
