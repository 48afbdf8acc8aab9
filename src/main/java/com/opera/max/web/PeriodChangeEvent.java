package com.opera.max.web;

/**
 * The periods that just ended: 1 = day, 2 = billing cycle, 4 = calendar month.
 */
public final class PeriodChangeEvent {
    public final int flags;

    public PeriodChangeEvent(int flags) {
        this.flags = flags;
    }
}
