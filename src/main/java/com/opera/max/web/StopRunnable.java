package com.opera.max.web;

final class StopRunnable implements Runnable {
	final VpnStateHandlers handlers;

	StopRunnable(VpnStateHandlers vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateHandlers vpnStateHandlers = this.handlers;
		// Delegates to VpnStateManager.stopVpn for the held manager.
		VpnStateManager.stopVpn(vpnStateHandlers.manager);
	}
}
