package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

/**
 * The month ended: the stats start again on a snapshot of the new month.
 */
final class MasterNotificationUsageFilter implements UsageFilter {
    final SavingMasterNotification owner;

    MasterNotificationUsageFilter(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        owner.startMonitoring();
    }
}
