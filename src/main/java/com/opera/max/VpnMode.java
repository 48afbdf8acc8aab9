package com.opera.max;

/**
 * The ordinal is what AppSettings stores under USER_TUN_MODE, so the order must stay.
 */
public enum VpnMode {
    AUTO,
    VPN,
    TUNMAN
}
