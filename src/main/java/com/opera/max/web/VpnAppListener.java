package com.opera.max.web;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.interop.vpn.VpnInteropBridge;

/**
 * Installed or blocked apps changed: a running VPN sends its list of uids again.
 */
final class VpnAppListener implements AppsChangeListener {
    final VpnStateManager manager;

    VpnAppListener(VpnStateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAppsChanged() {
        if (manager.isStarted()) {
            VpnInteropBridge.updateAllowedUids(VpnInteropBridge.getAllUids());
        }
    }
}
