package com.opera.max.web;

/**
 * Keeps NetworkStateTracker's service flag in step with the VPN service's readiness.
 */
final class ServiceReadyObserver implements VpnStatusObserver {
    final NetworkStateTracker tracker;

    ServiceReadyObserver(NetworkStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onVpnServiceChanged(boolean ready) {
        tracker.onRoamingChanged(ready);
    }
}
