/*
 * Routes SessionManager's delayed expiry messages (what 0) to handleExpiry, passing the uid
 * carried in arg1; any other message is reported as not handled.
 */
package com.opera.max.web;

import android.os.Handler;
import android.os.Message;

final class ExpiryMessageCallback implements Handler.Callback {
	private static final boolean assertionsOff =
			!SessionManager.class.desiredAssertionStatus();
	final SessionManager manager;

	ExpiryMessageCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// With assertions enabled, a message other than what 0 throws here instead of returning
		// false.
		if (!assertionsOff && msg.what != 0) {
			throw new AssertionError();
		}
		boolean handled;
		if (msg.what == 0) {
			manager.handleExpiry(msg.arg1);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}
}
