package com.opera.max.web;

/**
 * The VpnStateManager's way to the VPN service.
 */
interface ServiceConnector {
    boolean isBound();

    void requestStart();
}
