/*
 * One day in the week picker. It holds the day's start time and builds its label from the
 * two-digit day of month, a comma, and the date formatted by DateFormats type 1. updateLabel also
 * loads that one-day range through loadRange.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.DateFormats;
import com.opera.max.util.TimeRange;

import java.util.Calendar;

final class DayPickerItem extends PickerItem {

    long dayStart;

    public DayPickerItem(DayPickerHost host, int where, long start) {
        super(host, where);

        dayStart = start;
        updateLabel();
    }

    final void updateLabel() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dayStart);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // For example, the 5th of a month gives "05, " followed by the formatted date.
        startLabel = String.format("%02d", day) + ", " +
                DateFormats.formatByType(1, dayStart);
        long endTime = TimeRange.addDays(dayStart, 1);
        // TimeRange takes a start and a length, so the length is the next day's start minus this
        // day's start.
        loadRange(new TimeRange(dayStart, endTime - dayStart));
    }
}
