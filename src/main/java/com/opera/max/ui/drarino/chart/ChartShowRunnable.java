package com.opera.max.ui.drarino.chart;

/**
 * Deferred task that switches the chart's request on; the request must be non-null when the task
 * runs.
 */
final class ChartShowRunnable implements Runnable {

    final UsageChart chart;

    ChartShowRunnable(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void run() {
        chart.request.setActive(true);
    }
}
