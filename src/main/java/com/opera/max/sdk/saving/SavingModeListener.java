/*
 * Turns VPN observer changes into a saving mode for the service. Enabled gives 3 when modeSupport
 * reports support and 1 otherwise, and disabled gives 2.
 */
package com.opera.max.sdk.saving;

import com.opera.max.web.VpnObserver;

final class SavingModeListener implements VpnObserver {
    private final SavingService service;

    SavingModeListener(SavingService service) {
        this.service = service;
    }

    @Override
    public void onChanged(boolean enabled) {
        int mode;
        if (enabled) {
            if (service.modeSupport.isSupported())
                mode = 3;
            else
                mode = 1;
        }
        else {
            mode = 2;
        }

        SavingService.applySavingMode(service, mode);
    }
}
