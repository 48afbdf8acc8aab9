package com.opera.max.ui.drarino.chart;

final class ChartShowRunnable implements Runnable {

    final MonthChart chart;

    ChartShowRunnable(MonthChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void run() {
        // Deferred activation for show() with a positive delay.
        chart.dataSource.setActive(true);
    }
}
