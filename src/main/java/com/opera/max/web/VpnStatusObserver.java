package com.opera.max.web;

/**
 * Told on its looper whether the VPN service is ready, each time the service state changes.
 */
public interface VpnStatusObserver {
    void onVpnServiceChanged(boolean ready);
}
