/*
 * Outcome of a VPN permission request: granted, declined by the user, or failed (the launch threw
 * or the cancel came back too quickly).
 */
package com.opera.max.ui.drarino;

public enum VpnPermissionResult {
	ACCEPT, REFUSE, ERROR

}
