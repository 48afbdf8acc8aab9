/*
 * Lazily created singleton DailyRateLimiter whose period begins at the start of the current day.
 */
package com.opera.max.util;

public final class DefaultTimeSource extends DailyRateLimiter {
    private static DefaultTimeSource instance;

    static {
        instance = null;
    }

    private DefaultTimeSource() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DefaultTimeSource getInstance() {
        if(instance == null) {
            instance = new DefaultTimeSource();
        }
        return instance;
    }

    @Override
    protected final long getPeriodStart() {
        return TimeRange.startOfToday();
    }
}
