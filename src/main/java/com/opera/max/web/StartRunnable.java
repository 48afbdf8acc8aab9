package com.opera.max.web;

final class StartRunnable implements Runnable {
	final VpnStateHandlers handlers;

	StartRunnable(VpnStateHandlers vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateHandlers vpnStateHandlers = this.handlers;
		// Delegates to VpnStateManager.startVpn for the held manager.
		VpnStateManager.startVpn(vpnStateHandlers.manager);
	}
}
