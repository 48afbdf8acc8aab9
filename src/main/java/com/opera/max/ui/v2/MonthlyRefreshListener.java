/*
 * Usage callback that, when a load finishes, resets the monthly fragment's range to the current
 * day or month and rebinds it.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

final class MonthlyRefreshListener implements UsageFilter {
    final MonthlyTabFragment fragment;

    MonthlyRefreshListener(MonthlyTabFragment main) {
        fragment = main;
    }

    @Override
    public final void onFinished() {
        fragment.updateRange();
    }
}
