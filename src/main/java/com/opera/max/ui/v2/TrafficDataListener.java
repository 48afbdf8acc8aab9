package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * This month's cellular counters changed: MainActivity reads them again.
 */
final class TrafficDataListener extends DataCallback {
    final MainActivity activity;

    TrafficDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChanged() {
        activity.refresh();
    }
}
