package com.opera.max.ui.drarino;

import com.opera.max.util.EventBusHelper;

import java.util.Calendar;

/**
 * Hands the picked date, wrapped in DrarinoDateHolder, to EventBusHelper.post once the chart
 * panel has closed.
 */
final class CalendarRunnable implements Runnable {
    final TrafficFlowChartFragment owner;
    final Calendar calendar;
    CalendarRunnable(TrafficFlowChartFragment fragment, Calendar calendar) {
        owner = fragment;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        EventBusHelper.post(new DrarinoDateHolder(calendar));
    }
}
