/*
 * Forwards the public saving API to a SavingService and gates almost every call on
 * SdkSupport.isSupported(). When support is absent, commands do nothing and the mode getters
 * return -1. The app-list getters return null, and both membership checks return true. Membership
 * checks call static SavingService methods that take no service instance. The list getters and
 * mode getters read from the instance held here.
 */
package com.opera.max.sdk.saving;

import com.opera.max.sdk.SdkSupport;

final class SavingApiStub extends SavingApi {
    private final SavingService service;

    SavingApiStub(SavingService service) {
        this.service = service;
    }

    @Override
    public void start() {
        if (SdkSupport.isSupported())
            SavingService.startSaving(service);
    }

    @Override
    public void stop() {
        if (SdkSupport.isSupported())
            SavingService.stopSaving(service);
    }

    @Override
    public int getCurrentMode() {
        // The mode getters read the service's fields directly, so they return whatever value was
        // last stored there.
        return SdkSupport.isSupported() ? service.currentMode : -1;
    }

    @Override
    public int getTargetMode() {
        return SdkSupport.isSupported() ? service.targetMode : -1;
    }

    @Override
    public void addListener(ModeChangeListener listener) {
        if (SdkSupport.isSupported())
            SavingService.addListener(service, listener);
    }

    @Override
    public void removeListener(ModeChangeListener listener) {
        if (SdkSupport.isSupported())
            SavingService.removeListener(service, listener);
    }

    @Override
    public void refresh() {
        // Unlike the other calls, refresh has no support check, so it reaches the service even
        // when SdkSupport reports no support.
        SavingService.refreshSaving(service);
    }

    @Override
    public void addAllowedApp(String packageName) {
        if (SdkSupport.isSupported())
            SavingService.addAllowedApp(service, packageName);
    }

    @Override
    public void removeAllowedApp(String packageName) {
        if (SdkSupport.isSupported())
            SavingService.removeAllowedApp(service, packageName);
    }

    @Override
    public String[] getAllowedApps() {
        return SdkSupport.isSupported() ? service.getAllowedApps() : null;
    }

    @Override
    public boolean isAllowedApp(String packageName) {
        // Because both checks return true when support is absent, a caller then sees every package
        // as both allowed and blocked.
        return SdkSupport.isSupported() ? SavingService.isAllowedApp(packageName) : true;
    }

    @Override
    public void addBlockedApp(String packageName) {
        if (SdkSupport.isSupported())
            SavingService.addBlockedApp(service, packageName);
    }

    @Override
    public void removeBlockedApp(String packageName) {
        if (SdkSupport.isSupported())
            SavingService.removeBlockedApp(service, packageName);
    }

    @Override
    public void reset() {
        if (SdkSupport.isSupported())
            SavingService.resetSaving(service);
    }

    @Override
    public void reload() {
        if (SdkSupport.isSupported())
            SavingService.reloadSaving(service);
    }

    @Override
    public String[] getBlockedApps() {
        // Like getAllowedApps, this returns null rather than an empty array when there is no
        // support, so callers must handle null.
        return SdkSupport.isSupported() ? service.getBlockedApps() : null;
    }

    @Override
    public boolean isBlockedApp(String packageName) {
        return SdkSupport.isSupported() ? SavingService.isBlockedApp(packageName) : true;
    }

}
