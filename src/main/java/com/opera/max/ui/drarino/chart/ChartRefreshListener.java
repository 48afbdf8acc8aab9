package com.opera.max.ui.drarino.chart;

import com.opera.max.web.IntCallbackTask;

final class ChartRefreshListener extends IntCallbackTask {

    final MonthChart chart;

    ChartRefreshListener(MonthChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onTick(int currentSecond) {
        // Re-checks month and day count on every tick.
        chart.updateCalendar();
    }
}
