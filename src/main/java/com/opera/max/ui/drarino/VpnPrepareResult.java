/*
 * Outcome of one VPN permission attempt, as decided by VpnPrepareController.
 */
package com.opera.max.ui.drarino;

public enum VpnPrepareResult {
    ACCEPT, REFUSE, ERROR
}
