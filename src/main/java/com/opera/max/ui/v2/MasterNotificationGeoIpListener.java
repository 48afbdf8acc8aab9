/*
 * Redraws the master notification whenever the GeoIP listener reports a change, using the same
 * updateNotification(false) call.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.GeoIpListener;

final class MasterNotificationGeoIpListener implements GeoIpListener {
    final SavingMasterNotification owner;

    MasterNotificationGeoIpListener(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.updateNotification(false);
    }
}
