package com.opera.max.vpn;

/**
 * Told that the network the VPN runs on may have changed.
 */
interface StateListener {
    void onNetworkChanged();
}
