/*
 * Runnable holding an event and a callback set beforehand. run passes only the callback to the
 * subclass's dispatch, so setCallback must be called before the task is posted.
 */
package com.opera.max.sms;

public abstract class CallbackTask implements Runnable {
	SmsEvent event;
	Callback callback;

	public final void setEvent(SmsEvent event) {
		this.event = event;
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		SmsEvent event = this.event;
		dispatch(callback);
	}
	
	protected abstract void dispatch(Callback callback);
}
