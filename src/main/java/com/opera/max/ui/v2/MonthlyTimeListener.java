/*
 * Time-change callback that resets the monthly fragment's range to the current day or month once
 * its range contains the current moment.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.TimeChangeListener;

final class MonthlyTimeListener
    extends TimeChangeListener {
    
    final MonthlyTabFragment fragment;

    MonthlyTimeListener(MonthlyTabFragment main) {
        fragment = main;
    }

    @Override
    public final void onTimeChanged(int what) {
        if (fragment.range.containsNow()) {
            fragment.updateRange();
        }
    }
}
