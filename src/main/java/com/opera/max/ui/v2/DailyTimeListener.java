package com.opera.max.ui.v2;

import com.opera.max.web.TimeChangeListener;

/**
 * DailyFragment.setDate registers this only while the selected day does not contain the current
 * time.
 */
final class DailyTimeListener extends TimeChangeListener {

    final DailyFragment owner;

    DailyTimeListener(DailyFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onTimeChanged(int what) {
        // Refresh only while the selected day contains the current time.
        if (owner.selectedDate.containsNow()) {
            owner.refresh();
        }
    }

}
