/*
 * Passes month picker range changes to AppMonthlyFragment.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;

final class UsageDataChangeListener implements DateRangeListener {

    final AppMonthlyFragment fragment;

    UsageDataChangeListener(AppMonthlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRangeChanged(TimeRange newRange) {
        // Assigns the field directly instead of calling setUsageData, so the picker is not told to
        // reselect the range that it just reported.
        fragment.usageData = newRange;
        fragment.refreshTimeline();
    }

}
