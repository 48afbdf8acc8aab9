/*
 * Runnable that starts the VPN via VpnStateManager.startVpn for the controller's manager, read
 * when it runs.
 */
package com.opera.max.web;

final class StartRunnable implements Runnable {
	final VpnStateController handlers;

	StartRunnable(VpnStateController vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateController vpnStateHandlers = this.handlers;
		VpnStateManager.startVpn(vpnStateHandlers.manager);
	}
}
