package com.opera.max.interop.config;

/**
 * Told that the VPN service changed its state.
 */
public interface InteropListener {
    void onNotify();
}
