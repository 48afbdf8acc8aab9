package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

/**
 * When the period of a query ends (a new day or month) the queries start again on the new ranges.
 */
final class HomeStatusListener implements UsageFilter {
    final DrarinoHomeHeader header;

    HomeStatusListener(DrarinoHomeHeader header) {
        this.header = header;
    }

    @Override
    public final void onFinished() {
        header.reloadMonitors();
    }
}
