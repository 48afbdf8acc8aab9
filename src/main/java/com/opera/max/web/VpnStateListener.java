/*
 * Receives VPN state changes as a flag that is true when the VPN started.
 */
package com.opera.max.web;

public abstract interface VpnStateListener {
	abstract void onVpnStateChanged(boolean started);
}
