package com.opera.max.ui.v2;

import com.opera.max.web.Callback;

final class AppMonthlyDataListener implements Callback {
    final AppMonthlyFragment owner;

    AppMonthlyDataListener(AppMonthlyFragment appMonthlyFragment) {
        super();
        this.owner = appMonthlyFragment;
    }

    /**
     * Data for the current period changed, so a fresh current period is set.
     */
    @Override
    public final void run() {
        AppMonthlyFragment.resetToCurrent(this.owner);
    }
}
