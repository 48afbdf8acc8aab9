/*
 * When the timeline reports a selected day index, moves the fragment's day picker to that day and
 * lowers earliestDate to the earliest day selected since the last resume.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.IndexSelectListenerBase;
import com.opera.max.util.TimeRange;

final class DailySelectionListener implements IndexSelectListenerBase {

    final DailyFragment owner;

    DailySelectionListener(DailyFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onIndexSelected(int dayIndex) {
        // Sync date picker if needed.
        TimeRange range = owner.timeline.getGroupRange(dayIndex);
        // getGroupRange can return null; then neither the picker nor earliestDate changes.
        if (range != null && owner.dayPicker != null)
            owner.dayPicker.selectDay(range.getStart());

        // Only moves earlier. For example, a stored start on the 10th is replaced by a range
        // starting on the 8th but kept when the 12th is selected.
        if (range != null && (owner.earliestDate == null || range.getStart() < owner.earliestDate.getStart()))
            owner.earliestDate = range;
    }

}
