package com.opera.max.web;

/**
 * A clock, date or time zone change moves the period ends, so the check is scheduled anew.
 */
final class DataPlanTimeListener extends TimeChangeListener {
    final DataPlanManager manager;

    DataPlanTimeListener(DataPlanManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onTimeChanged(int what) {
        if (what == 1) {
            manager.rescheduleCheck();
        }
    }
}
