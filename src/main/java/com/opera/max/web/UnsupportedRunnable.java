/*
 * Handles an unsupported VPN: stops it without a state change, then sets the state to
 * NOT_SUPPORTED and shows the not-supported screen using the manager's context.
 */
package com.opera.max.web;

import com.opera.max.ui.v2.VpnNotSupportedActivity;

final class UnsupportedRunnable implements Runnable {
	final VpnStateController handlers;

	UnsupportedRunnable(VpnStateController vpnStateHandlers) {
		this.handlers = vpnStateHandlers;
	}

	@Override
	public final void run() {
		VpnStateController vpnStateHandlers = this.handlers;
		VpnStateManager.stopWithoutStateChange(vpnStateHandlers.manager);
		VpnStateManager.changeVpnState(vpnStateHandlers.manager, VpnState.NOT_SUPPORTED);
		VpnNotSupportedActivity.show(vpnStateHandlers.manager.context);
	}
}
