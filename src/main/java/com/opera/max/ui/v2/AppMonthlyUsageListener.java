package com.opera.max.ui.v2;

import com.opera.max.web.IntCallbackTask;

final class AppMonthlyUsageListener extends IntCallbackTask {
    final AppMonthlyFragment owner;

    AppMonthlyUsageListener(AppMonthlyFragment appMonthlyFragment) {
        super();
        this.owner = appMonthlyFragment;
    }

    /**
     * Acts only while the period shown is current, replacing it with SystemClock2.current().
     */
    @Override
    public final void onTick(int value) {
        if (this.owner.data.isCurrent()) {
            AppMonthlyFragment.resetToCurrent(this.owner);
        }
    }
}
