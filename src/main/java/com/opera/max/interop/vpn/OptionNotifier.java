/*
 * Delivers routing-mode changes to one NativeEventListener through an Android Handler. Each mode
 * is encoded as a message code: 0 for DIRECT_MODE and 1 for DIRECT_ON_FREE_NETWORK.
 */
package com.opera.max.interop.vpn;

import android.os.Handler;

final class OptionNotifier {

	private static final boolean assertionsDisabled = !InteropManager.class
			.desiredAssertionStatus();
	final NativeEventListener listener;
	final InteropManager config;
	private final Handler handler;

	// Maps a handler message code back to its option.
	static NativeRoutingMode optionForWhat(int what) {
		NativeRoutingMode option;
		switch (what) {
		case 1: {
			option = NativeRoutingMode.DIRECT_ON_FREE_NETWORK;
			break;
		}
		// Any code other than 1 trips the assertion when assertions are enabled; otherwise it
		// falls back to DIRECT_MODE.
		default: {
			if (!assertionsDisabled && what != 0) {
				throw new AssertionError();
			}
			option = NativeRoutingMode.DIRECT_MODE;
			break;
		}
		}
		return option;
	}

	public OptionNotifier(InteropManager visibilityConfig, NativeEventListener callback) {
		this.config = visibilityConfig;
		this.listener = callback;
		// Handler(Callback) binds to the constructing thread's looper, so the notifier must be
		// created on a thread that has one.
		this.handler = new Handler(new OptionMessageCallback(this,
				visibilityConfig, callback));
	}

	public final void dispatch(final NativeRoutingMode option) {
		final int what;
		switch (option) {
		default: {
			if (!assertionsDisabled && option != NativeRoutingMode.DIRECT_MODE) {
				throw new AssertionError();
			}
			what = 0;
			break;
		}
		case DIRECT_ON_FREE_NETWORK: {
			what = 1;
			break;
		}
		}
		// Removing queued messages with the same code first coalesces bursts: several dispatches
		// of one mode before handling leave a single message.
		this.handler.removeMessages(what);
		this.handler.sendMessage(this.handler.obtainMessage(what));
	}

	public final void cancelPending() {
		this.handler.removeMessages(0);
		this.handler.removeMessages(1);
	}
}
