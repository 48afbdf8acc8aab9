package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

/**
 * When the month of the usage query ends, a query for the new month replaces it.
 */
final class BlockedAppsStatsCallback implements UsageFilter {
    final BlockedAppsListView listView;

    BlockedAppsStatsCallback(BlockedAppsListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onFinished() {
        listView.getRecentStats();
    }
}
