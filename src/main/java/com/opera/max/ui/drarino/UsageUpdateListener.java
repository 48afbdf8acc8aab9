package com.opera.max.ui.drarino;

import com.opera.max.web.UsageFilter;

/**
 * Replaces the session with a fresh one when its period has ended.
 */
final class UsageUpdateListener implements UsageFilter {

    final ChartListActivity activity;

    UsageUpdateListener(ChartListActivity baseAppListActivity) {
        this.activity = baseAppListActivity;
    }

    @Override
    public final void onFinished() {
        this.activity.openSession();
    }
}
