/*
 * On a GeoIP change, reapplies the mode that getSavingMode returns, without working out a new one
 * here.
 */
package com.opera.max.sdk.saving;

import com.opera.max.web.GeoIpListener;

final class SavingRefreshListener implements GeoIpListener {
    private final SavingService service;

    SavingRefreshListener(SavingService service) {
        this.service = service;
    }

    @Override
    public void onChanged() {
        SavingService.applySavingMode(service, service.getSavingMode());
    }

}
