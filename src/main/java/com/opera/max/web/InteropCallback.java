/*
 * Bridges the interop TaskCallback to VpnStateManager: each run invokes the manager's
 * interopRunnable, read at call time.
 */
package com.opera.max.web;

import com.opera.max.interop.TaskCallback;

final class InteropCallback implements TaskCallback {

	final VpnStateManager manager;

	InteropCallback(VpnStateManager vpnStateManager) {
		this.manager = vpnStateManager;
	}

	@Override
	public final void run() {
		VpnStateManager vpnStateManager = this.manager;
		vpnStateManager.interopRunnable.run();
	}
}
