/*
 * Holds the day range that TimeRange.dayRange builds from the calendar's time in milliseconds,
 * computed once at construction.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.TimeRange;

import java.util.Calendar;

public final class DrarinoDateHolder {
	public final TimeRange range;

	public DrarinoDateHolder(final Calendar calendar) {
		range = TimeRange.dayRange(calendar.getTimeInMillis());
	}
}
