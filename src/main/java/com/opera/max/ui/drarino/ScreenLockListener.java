package com.opera.max.ui.drarino;

import com.opera.max.web.VpnStateListener;

/**
 * Refreshes the activity's switch whenever the VPN state changes.
 */
final class ScreenLockListener implements VpnStateListener {
    private final DrarinoScreenLockUsageActivty activity;

    ScreenLockListener(DrarinoScreenLockUsageActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onVpnStateChanged(boolean connected) {
        activity.refreshSwitch();
    }
}
