package com.opera.max;

import com.opera.max.monitor.PrimaryObserver;
import com.opera.max.web.VpnStateListener;

/**
 * Tells the start-up's monitor each time savings start or stop.
 */
final class AppVpnStateListener implements VpnStateListener {
    final BoostApplication application;

    AppVpnStateListener(BoostApplication application) {
        this.application = application;
    }

    @Override
    public final void onVpnStateChanged(boolean started) {
        PrimaryObserver.getInstance().onVpnStateChanged(started);
    }
}
