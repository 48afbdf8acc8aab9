/*
 * Callback receiving the time range that a date picker switched to.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;

public interface DateRangeListener {
    public abstract void onRangeChanged(TimeRange range);
}
