/*
 * Picker entry for one local day: it keeps the day's start time and derives both its label and its
 * time range from that value.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.DateFormats;
import com.opera.max.util.SystemClock2;

import java.util.Calendar;

final class DayItem extends DayPickerItem {
    /**
     * Begin of the day (local)
     */
    long dayStart;

    public DayItem(final PickerStrip picker, final int order, final long dayStart) {
        super(picker, order);
        this.dayStart = dayStart;
        updateLabel();
    }

    void updateLabel() {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(dayStart);
    	// Label is the zero-padded day of month, a comma, then DateFormats.format(1, dayStart), so
    	// a day on the 5th starts with "05, ".
    	label = String.format("%02d", calendar.get(Calendar.DATE)) + ", "
    			+ DateFormats.format(1, dayStart);
    	setRange(new SystemClock2(dayStart, 
    			SystemClock2.addDays(dayStart, 1) - dayStart));
    }
}
