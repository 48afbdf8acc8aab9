/*
 * Rebuilds the master notification with updateNotification(false) whenever an app's enabled state
 * changes, whichever way the flag went.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.AppChangeListener;

final class MasterNotificationAppChangeListener implements AppChangeListener {
    final SavingMasterNotification owner;

    MasterNotificationAppChangeListener(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        owner.updateNotification(false);
    }
}
