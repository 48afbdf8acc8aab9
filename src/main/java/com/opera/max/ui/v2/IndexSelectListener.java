/*
 * Tracks the earliest group range the user has selected on an AppDailyFragment timeline.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.IndexSelectListenerBase;
import com.opera.max.util.TimeRange;

final class IndexSelectListener implements IndexSelectListenerBase {

    final AppDailyFragment owner;

    IndexSelectListener(AppDailyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onIndexSelected(int newSelectedGroupIndex) {
        TimeRange range = owner.timeline.getGroupRange(newSelectedGroupIndex);
        // A range is kept when it is the first one or starts earlier. For example, if earliestDate
        // starts at 100, selecting a group starting at 50 replaces it, while one starting at 200
        // does not.
        if (owner.earliestDate == null
                || range.getStart() < owner.earliestDate.getStart()) {
            owner.earliestDate = range;
        }
    }
}
