package com.opera.max.web;

/**
 * Told whether the watched VPN setting is now enabled.
 */
public interface VpnObserver {
    void onChanged(boolean enabled);
}
