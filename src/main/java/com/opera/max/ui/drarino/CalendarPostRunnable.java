/*
 * When run, wraps the Calendar given at construction in a CalendarUpdateTask and passes it to
 * TaskRunner.execute, so callers can post the update as a plain Runnable.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.TaskRunner;

import java.util.Calendar;

final class CalendarPostRunnable implements Runnable {

    final TrafficFlowChartFragment fragment;

    final Calendar calendar;

    CalendarPostRunnable(TrafficFlowChartFragment trafficFlowChartFragment, Calendar calendar) {
        this.fragment = trafficFlowChartFragment;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        TaskRunner.execute(new CalendarUpdateTask(calendar));
    }
}
