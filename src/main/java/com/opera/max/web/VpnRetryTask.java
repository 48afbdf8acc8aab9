/*
 * Retries the manager's VPN readiness check every two seconds on the running thread's looper,
 * until it passes or retryLimit retries have run.
 */
package com.opera.max.web;

import android.os.Handler;

final class VpnRetryTask implements Runnable {
	final VpnStateManager manager;

	VpnRetryTask(VpnStateManager vpnStateManager) {
		this.manager = vpnStateManager;
	}

	@Override
	public final void run() {
		if (!manager.checkVpnReady()) {
			// The count is compared before it is increased, so a count starting at 0 with a limit
			// of 3 allows three retries.
			if (manager.retryCount++ < manager.retryLimit) {
				new Handler().postDelayed(this, 2000);
			}
		}
	}
}
