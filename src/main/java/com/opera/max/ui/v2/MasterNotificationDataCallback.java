package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * This month's usage changed: the stats line is redrawn.
 */
final class MasterNotificationDataCallback extends DataCallback {
    final SavingMasterNotification owner;

    MasterNotificationDataCallback(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        owner.updateNotification(false);
    }
}
