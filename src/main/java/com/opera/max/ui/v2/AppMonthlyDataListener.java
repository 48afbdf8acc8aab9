/*
 * When usage filtering finishes, resets the monthly fragment's usage range to the current month,
 * whatever period it showed before.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;
import com.opera.max.web.UsageFilter;

final class AppMonthlyDataListener implements UsageFilter {
    final AppMonthlyFragment owner;

    AppMonthlyDataListener(AppMonthlyFragment appMonthlyFragment) {
        super();
        this.owner = appMonthlyFragment;
    }

    @Override
    public final void onFinished() {
        this.owner.setUsageData(TimeRange.thisMonthRange());
    }
}
