package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;

/**
 * Runnables for VPN start, stop and unsupported handling, plus a main-looper handler.
 */
public final class VpnStateController {

	public final VpnStateManager manager;
	public final Handler mainHandler;
	public final Runnable startRunnable;
	public final Runnable stopRunnable;
	private final Runnable unsupportedRunnable;

	public VpnStateController(VpnStateManager manager2) {
		this.manager = manager2;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.startRunnable = new StartRunnable(this);
		this.stopRunnable = new StopRunnable(this); 
		this.unsupportedRunnable = new UnsupportedRunnable(this);
	}

	public final void stop() {
		manager.stopVpn();
	}

	public final void scheduleUnsupportedCheck() {
		// Posted, not run inline, so the handling runs later on the main thread even when called
		// from it; a check still pending is not posted twice.
		this.mainHandler.removeCallbacks(this.unsupportedRunnable);
		this.mainHandler.post(this.unsupportedRunnable);
	}
}
