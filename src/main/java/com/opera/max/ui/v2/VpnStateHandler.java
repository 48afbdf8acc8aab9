package com.opera.max.ui.v2;

import com.opera.max.web.VpnStateListener;

/**
 * The VPN started or stopped while MainActivity is resumed: the saved-traffic numbers are read
 * again.
 */
final class VpnStateHandler implements VpnStateListener {
    final MainActivity activity;

    VpnStateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVpnStateChanged(boolean started) {
        activity.refresh();
    }
}
