package com.opera.max.web;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.interop.vpn.VpnInteropBridge;

/**
 * Blocked apps changed: a blocked app is a reason to run the VPN, so the VPN is started or stopped
 * to match, and a running VPN sends its list of uids again.
 */
final class VpnAppListener implements AppsChangeListener {
    final VpnStateManager manager;

    VpnAppListener(VpnStateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAppsChanged() {
        VpnHelper.toggleVpn(manager.context);
        if (manager.isStarted()) {
            VpnInteropBridge.updateAllowedUids(VpnInteropBridge.getAllUids());
        }
    }
}
