package com.opera.max.ui.drarino;

import com.opera.max.web.VpnStateListener;

/**
 * Refreshes the activity's switch whenever the screen-lock state changes.
 */
final class ScreenLockListener implements VpnStateListener {
    private final DrarinoScreenLockUsageActivty activity;

    ScreenLockListener(DrarinoScreenLockUsageActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenLockChanged() {
        activity.refreshSwitch();
    }
}
