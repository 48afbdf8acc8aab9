/*
 * Runnable that stops the VPN via VpnStateManager.stopVpn for the controller's manager, read when
 * it runs.
 */
package com.opera.max.web;

final class StopRunnable implements Runnable {
	final VpnStateController handlers;

	StopRunnable(VpnStateController vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateController vpnStateHandlers = this.handlers;
		VpnStateManager.stopVpn(vpnStateHandlers.manager);
	}
}
