/*
 * Moves the week picker back one week only while weekStart is at least 608400000L, then hides the
 * previous arrow once weekStart is below that value.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.TimeRange;

final class PrevWeekClickListener implements View.OnClickListener {

    final WeekDayPicker owner;
    final DayPicker picker;

    PrevWeekClickListener(WeekDayPicker picker,
            DayPicker dayPicker) {
        owner = picker;
        this.picker = dayPicker;
    }

    @Override
    public final void onClick(View view) {
        if (owner.weekStart >= 608400000L) {
            owner.setWeekStart(TimeRange.addWeeks(owner.weekStart, -1));
        }
        // Checked after the move, so the arrow hides as soon as a step lands below the limit.
        if (owner.weekStart < 608400000L)
            owner.setPrevVisible(false);
    }

}
