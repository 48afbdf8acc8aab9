/*
 * Rebuilds the master notification on every setting change. Unlike the other settings listeners
 * here, it filters by neither key nor value.
 */
package com.opera.max.ui.v2;

final class MasterNotificationSettingsListener implements SettingsListener {
    final SavingMasterNotification owner;

    MasterNotificationSettingsListener(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        owner.updateNotification(false);
    }
}
