package com.opera.max.sdk.saving;

import com.opera.max.web.VpnStateManager;

final class VpnStateListener implements com.opera.max.web.VpnStateListener {
    private final SavingService service;

    VpnStateListener(SavingService service) {
        this.service = service;
    }

    @Override
    public void onVpnStateChanged(boolean started) {
        VpnStateManager vpnManager = VpnStateManager.getInstance(service.getApplicationContext());
        // Starts from the current mode, so the mode stays unchanged when the VPN is neither
        // stopped nor started.
        int mode = service.currentMode;

        if (vpnManager.isStopped()) {
            mode = 1;
        } else if (vpnManager.isStarted()) {
            mode = 2;
        }

        // Stores and applies only a changed mode, so repeated callbacks don't reapply it.
        if (mode != service.currentMode) {
            service.currentMode = mode;
            service.applyMode(true, service.currentMode);
        }
    }
}
