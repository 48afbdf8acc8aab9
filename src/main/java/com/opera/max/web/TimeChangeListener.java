package com.opera.max.web;

/**
 * A TimeManager listener that splits the events: 2 (12/24-hour format changed) goes to
 * onTimeFormatChanged, the others (0 minute tick, 1 clock, date or time zone set) to onTimeChanged.
 */
public abstract class TimeChangeListener extends IntCallbackTask {

    @Override
    public void onTick(int what) {
        if (what == 2) {
            onTimeFormatChanged(what);
        } else {
            onTimeChanged(what);
        }
    }

    public void onTimeChanged(int what) {
    }

    public void onTimeFormatChanged(int what) {
    }
}
