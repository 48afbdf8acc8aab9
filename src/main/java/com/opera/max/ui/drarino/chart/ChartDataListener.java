package com.opera.max.ui.drarino.chart;

import com.opera.max.web.Callback;

final class ChartDataListener implements Callback {

    final MonthChart chart;

    ChartDataListener(MonthChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void run() {
        // Both data-source callbacks and the day-change timer arrive here.
        chart.updateCalendar();
    }
}
