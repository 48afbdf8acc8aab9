package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.TimeRange;

/**
 * A tap on the week's title goes back to the week holding today.
 */
final class HeaderClickListener implements View.OnClickListener {
    final WeekDayPicker owner;
    final DayPicker picker;

    HeaderClickListener(WeekDayPicker owner, DayPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        owner.setPrevVisible(true);
        owner.setWeekStart(TimeRange.startOfWeek(TimeRange.now()));
    }
}
