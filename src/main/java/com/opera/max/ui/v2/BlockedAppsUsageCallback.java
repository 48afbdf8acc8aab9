package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * New usage of the month re-sorts the blocked-apps rows.
 */
final class BlockedAppsUsageCallback extends DataCallback {
    final BlockedAppsListView listView;

    BlockedAppsUsageCallback(BlockedAppsListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onCountersChanged() {
        if (listView.fillUsageCache()) {
            listView.refreshItems();
        }
    }
}
