package com.opera.max.web;

import com.opera.max.ui.v2.VpnNotSupportedActivity;

final class UnsupportedRunnable implements Runnable {
	final VpnStateHandlers handlers;

	UnsupportedRunnable(VpnStateHandlers vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateHandlers vpnStateHandlers = this.handlers;
		// State is reset before the support state is set to NOT_SUPPORTED, and only then is
		// VpnNotSupportedActivity.a called.
		VpnStateManager.resetState(vpnStateHandlers.manager);
		VpnStateManager.setSupportState(vpnStateHandlers.manager, VpnSupportState.NOT_SUPPORTED);
		VpnNotSupportedActivity.a(vpnStateHandlers.manager.context);
	}
}
