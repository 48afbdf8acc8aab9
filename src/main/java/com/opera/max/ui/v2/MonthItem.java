/*
 * Picker row for one calendar month: it builds that month's time range from its month and year and
 * loads the range's traffic snapshot through PickerItem. setYear reloads only when the year
 * actually changes, and the start label is formatted once in the constructor.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.DateFormats;
import com.opera.max.util.TimeRange;

import java.util.Calendar;

final class MonthItem
    extends PickerItem {

    private static final boolean assertionsOff = !MonthPicker.class.desiredAssertionStatus();
    private final int month;
    private int year;

    public MonthItem(DayPickerHost host, int uid, int m, int y) {
        super(host, uid);
        // Months follow Calendar numbering, 0 for January through 11 for December.
        if (!assertionsOff && (m < 0 || m > 11)) {
            throw new AssertionError();
        }
        month = m;
        year = y;

        TimeRange tr = buildRange();
        loadRange(tr);
        startLabel = DateFormats.formatByType(2, tr.getStart());
    }

    public final void setYear(int i) {
        if (year != i) {
            year = i;
            loadRange(buildRange());
        }
    }

    private TimeRange buildRange() {
        Calendar now = Calendar.getInstance();
        // clear() resets every field, so the range starts at midnight on the 1st instead of
        // keeping the current day and time.
        now.clear();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, month);

        long start = now.getTimeInMillis();
        // The length runs up to the next month's start, e.g. 31 days of milliseconds for January,
        // 28 or 29 for February.
        long end = TimeRange.addMonths(start, 1);
        return new TimeRange(start, end - start);
    }
}
