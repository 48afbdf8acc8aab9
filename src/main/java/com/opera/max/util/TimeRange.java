/*
 * Computes local calendar boundaries (day, Monday-based week, month) with Calendar in the default
 * time zone. It also represents a span as an immutable half-open interval, with start inclusive
 * and end exclusive. Range factories combine startOfDay or todayCalendar with addDays or
 * addMonths, so a range's length follows the calendar rather than a fixed count of milliseconds.
 */
package com.opera.max.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRange {

	public static long now() {
		return Calendar.getInstance().getTimeInMillis();
	}

	public static long startOfDay(long timeInMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMillis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long endOfDay(long timeInMillis) {
		// Adding a calendar day instead of 86,400,000 ms means that on a 23- or 25-hour
		// daylight-saving day the result is still the last millisecond before the next midnight.
		return addDays(startOfDay(timeInMillis), 1) - 1;
	}

	/**
	 * Returns a mutable Calendar, so callers can move it further, for example to the first of the
	 * month.
	 */
	public static Calendar todayCalendar() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	public static long startOfToday() {
		return todayCalendar().getTimeInMillis();
	}

	public static long startOfWeek(long timeInMillis) {
		Calendar c = Calendar.getInstance();
		long start = startOfDay(timeInMillis);
		c.setTimeInMillis(start);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// Monday is forced as the first day whatever the locale. The loop steps back one day at a
		// time, e.g. three steps from a Thursday and never more than six.
		while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek())
			c.add(Calendar.DAY_OF_WEEK, -1);
		return c.getTimeInMillis();
	}

	public static long startOfMonth(long timeInMillis) {
		Calendar c = Calendar.getInstance();
		long start = startOfDay(timeInMillis);
		c.setTimeInMillis(start);
		c.set(Calendar.DATE, 1);
		return c.getTimeInMillis();
	}

	public static long addDays(long timeInMillis, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMillis);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	public static long addWeeks(long timeInMillis, int weeks) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMillis);
		c.add(Calendar.WEEK_OF_YEAR, weeks);
		return c.getTimeInMillis();
	}

	/**
	 * Calendar clamps the day of month, so January 31 plus one month lands on the last day of
	 * February.
	 */
	public static long addMonths(long timeInMillis, int months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMillis);
		c.add(Calendar.MONTH, months);
		return c.getTimeInMillis();
	}

	public static long startOfThisMonth() {
		Calendar c = todayCalendar();
		c.set(Calendar.DATE, 1);
		return c.getTimeInMillis();
	}

	private final long start;
	private final long duration;
	private final long end;

	public TimeRange(long start, long duration) {
		// Checked only when assertions are enabled. The end is exclusive: start plus duration is
		// the first instant outside the range.
		assert start >= 0 && duration > 0;
		this.start = start;
		this.duration = duration;
		end = start + duration;
	}

	public final long getStart() {
		return start;
	}

	public final long getDuration() {
		return duration;
	}

	public final long getEnd() {
		return end;
	}

	public static TimeRange todayRange() {
		final long start = todayCalendar().getTimeInMillis();
		final long end = TimeRange.addDays(start, 1);
		return new TimeRange(start, end - start);
	}

	public static TimeRange dayRange(long timeInMillis) {
		final long start = startOfDay(timeInMillis);
		final long end = addDays(start, 1);
		return new TimeRange(start, end - start);
	}

	public static boolean isToday(long timeInMillis) {
		return todayRange().contains(timeInMillis);
	}

	public static boolean isYesterday(long timeInMillis) {
		long today = todayCalendar().getTimeInMillis();
		long yesterday = addDays(today, -1);
		// Half-open, so today's midnight counts as today, not yesterday.
		return yesterday <= timeInMillis && timeInMillis < today;
	}

	public static TimeRange thisMonthRange() {
		Calendar c = todayCalendar();
		c.set(Calendar.DATE, 1);
		final long start = c.getTimeInMillis();
		final long end = addMonths(start, 1);
		return new TimeRange(start, end - start);
	}

	/**
	 * Offset 0 is this month and -1 the previous one. Both ends come from the same first-of-month,
	 * so consecutive offsets share a boundary.
	 */
	public static TimeRange monthRange(int monthOffset) {
		Calendar c = todayCalendar();
		c.set(Calendar.DATE, 1);
		final long start = addMonths(c.getTimeInMillis(), monthOffset);
		final long end = addMonths(c.getTimeInMillis(), monthOffset + 1);
		return new TimeRange(start, end - start);
	}

	public static TimeRange between(final long t1, final long t2) {
		assert t1 <= t2;
		// min and abs keep the range ordered even when assertions are off and t2 precedes t1.
		return new TimeRange(Math.min(t1, t2), Math.abs(t2 - t1));
	}

	public static boolean isThisMonth(long timeInMillis) {
		return thisMonthRange().contains(timeInMillis);
	}

	public final boolean contains(long timeInMillis) {
		// For a range [100, 200), 100 is contained and 200 is not.
		return timeInMillis >= start && timeInMillis < end;
	}

	public final boolean containsNow() {
		return contains(Calendar.getInstance().getTimeInMillis());
	}

	public final boolean isSameRange(TimeRange timeRange) {
		// Comparing start and end is enough, since duration is their difference.
		return timeRange != null && start == timeRange.start
				&& end == timeRange.end;
	}

	@Override
	public String toString() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The printed end is the exclusive bound, so a day range shows the next midnight.
		return "From [" + format.format(new Date(start)) + "] to [" + format.format(new Date(end)) + "]";
	}
}
