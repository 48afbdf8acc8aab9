/*
 * Records a selected timeline period as the daily fragment's pending day, keeping the earliest one
 * chosen so far.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TimelineSelectionCallback;
import com.opera.max.util.SystemClock2;

final class TimelineSelectionListener implements TimelineSelectionCallback {
    final AppDailyFragment owner;

    TimelineSelectionListener(AppDailyFragment appDailyFragment) {
        super();
        this.owner = appDailyFragment;
    }

    @Override
    public final void onItemSelected(int index) {
        SystemClock2 daySt;
        daySt = this.owner.timeline.getPeriodAt(index);
        // Replaces only when none is pending or the new period starts earlier: with a pending
        // start of 1000, selecting 900 replaces it, but selecting 1100 does not.
        if (this.owner.pendingDay == null || daySt.getStartTime() < this.owner.pendingDay.getStartTime()) {
            this.owner.pendingDay = daySt;
        }
    }
}
