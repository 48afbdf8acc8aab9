/*
 * CallbackTask whose dispatch calls onComplete on the callback set on it.
 */
package com.opera.max.sms;

final class CallbackRunner extends CallbackTask {
	@Override
	protected final void dispatch(Callback callback) {
		callback.onComplete();
	}
}
