/*
 * Stores a range picked in either picker in the monthly fragment and refreshes its usage card for
 * that range.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;

final class MonthlyDateListener implements DateRangeListener {

    final MonthlyTabFragment fragment;

    MonthlyDateListener(MonthlyTabFragment main) {
        fragment = main;
    }

    @Override
    public final void onRangeChanged(TimeRange range) {
        fragment.range = range;
        fragment.refresh();
    }
}
