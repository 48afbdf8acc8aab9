package com.opera.max.ui.drarino;

import com.opera.max.web.ObserverAdapter;

/**
 * Rebuilds the list whenever the session reports new data.
 */
final class UsageSessionCallback extends ObserverAdapter {

    final ChartListActivity activity;

    UsageSessionCallback(ChartListActivity appListActivity) {
        activity = appListActivity;
    }

    @Override
    public final void onUpdate() {
        activity.refreshItems();
    }
}
