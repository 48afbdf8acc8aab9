/*
 * Time-change listener that refreshes the chart's month state on every tick; the second value it
 * receives is not used.
 */
package com.opera.max.ui.drarino.chart;

import com.opera.max.web.TimeChangeListener;

final class ChartRefreshListener extends TimeChangeListener {

    final UsageChart chart;

    ChartRefreshListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onTimeChanged(int currentSecond) {
        chart.updateMonth();
    }
}
