/*
 * Redraws the master notification when the VPN starts or stops. The started flag is not passed on,
 * and updateNotification(false) runs either way.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.VpnStateListener;

final class MasterNotificationVpnListener implements VpnStateListener {
    final SavingMasterNotification owner;

    MasterNotificationVpnListener(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onVpnStateChanged(boolean started) {
        owner.updateNotification(false);
    }
}
