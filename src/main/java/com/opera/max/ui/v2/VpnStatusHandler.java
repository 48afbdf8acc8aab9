package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

/**
 * The month the traffic monitor counts has ended: MainActivity starts one for the new month.
 */
final class VpnStatusHandler implements UsageFilter {
    final MainActivity activity;

    VpnStatusHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.startTrafficMonitor();
    }
}
