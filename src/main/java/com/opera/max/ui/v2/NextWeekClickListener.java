/*
 * Moves the week picker forward one week. The previous arrow is shown again when the week start
 * before the move is below 608400000L.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.TimeRange;

final class NextWeekClickListener implements View.OnClickListener {

    final WeekDayPicker owner;
    final DayPicker picker;

    NextWeekClickListener(WeekDayPicker picker,
            DayPicker dayPicker) {
        owner = picker;
        this.picker = dayPicker;
    }

    @Override
    public final void onClick(View view) {
        // Tests the start before the move, matching PrevWeekClickListener's limit.
        if (owner.weekStart < 608400000L)
            owner.setPrevVisible(true);
        owner.setWeekStart(TimeRange.addWeeks(owner.weekStart, 1));
    }

}
