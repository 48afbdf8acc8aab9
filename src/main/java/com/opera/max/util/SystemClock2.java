package com.opera.max.util;

/**
 * A time range used as a deadline: getMillis() is its end.
 */
public class SystemClock2 extends TimeRange {

    public SystemClock2(long start, long duration) {
        super(start, duration);
    }

    public static long currentMillis() {
        return now();
    }

    public static SystemClock2 forMonth(int monthOffset) {
        TimeRange month = monthRange(monthOffset);
        return new SystemClock2(month.getStart(), month.getDuration());
    }

    /**
     * Today, so its end is the start of the next day.
     */
    public static SystemClock2 timeToNextDay() {
        TimeRange today = todayRange();
        return new SystemClock2(today.getStart(), today.getDuration());
    }

    public final boolean isValid() {
        return getStart() >= 0 && getDuration() > 0;
    }

    public final long getMillis() {
        return getEnd();
    }

    public final long getStartTime() {
        return getStart();
    }
}
