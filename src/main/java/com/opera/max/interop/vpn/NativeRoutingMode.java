/*
 * The two options InteropManager stores, under the direct.mode and direct.on.free.network
 * preference keys.
 */
package com.opera.max.interop.vpn;

public enum NativeRoutingMode {
    DIRECT_MODE,
    DIRECT_ON_FREE_NETWORK
}
