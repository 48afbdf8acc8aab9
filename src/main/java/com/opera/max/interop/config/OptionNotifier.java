package com.opera.max.interop.config;

import android.os.Handler;

final class OptionNotifier {

	private static final boolean assertionsDisabled = !VpnConfig.class
			.desiredAssertionStatus();
	final OptionListener listener;
	final VpnConfig config;
	private final Handler handler;

	// Maps a handler message code back to its option.
	static ConfigOption optionForWhat(int what) {
		ConfigOption option;
		switch (what) {
		case 1: {
			option = ConfigOption.DIRECT_ON_FREE_NETWORK;
			break;
		}
		default: {
			if (!assertionsDisabled && what != 0) {
				throw new AssertionError();
			}
			option = ConfigOption.DIRECT_MODE;
			break;
		}
		}
		return option;
	}

	public OptionNotifier(VpnConfig visibilityConfig, OptionListener callback) {
		this.config = visibilityConfig;
		this.listener = callback;
		// The Handler binds to the creating thread's looper, so the listener is called on that
		// thread.
		this.handler = new Handler(new OptionMessageCallback(this,
				visibilityConfig, callback));
	}

	public final void dispatch(final ConfigOption option) {
		final int what;
		switch (option) {
		default: {
			if (!assertionsDisabled && option != ConfigOption.DIRECT_MODE) {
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
		// Removing a pending message first merges quick repeated changes of one option into a
		// single callback.
		this.handler.removeMessages(what);
		this.handler.sendMessage(this.handler.obtainMessage(what));
	}

	/**
	 * Drops both message codes so a removed listener receives no queued calls.
	 */
	public final void cancelPending() {
		this.handler.removeMessages(0);
		this.handler.removeMessages(1);
	}
}
