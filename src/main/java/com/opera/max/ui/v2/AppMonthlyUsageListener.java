package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;
import com.opera.max.web.TimeChangeListener;

final class AppMonthlyUsageListener extends TimeChangeListener {
    final AppMonthlyFragment owner;

    AppMonthlyUsageListener(AppMonthlyFragment appMonthlyFragment) {
        super();
        this.owner = appMonthlyFragment;
    }

    /**
     * Acts only while the period shown is current, replacing it with this month.
     */
    @Override
    public final void onTimeChanged(int what) {
        if (this.owner.usageData.containsNow()) {
            this.owner.setUsageData(TimeRange.thisMonthRange());
        }
    }
}
