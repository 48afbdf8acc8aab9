/*
 * Callback adapter that runs its task's execute when the runner completes.
 */
package com.opera.max.sms;

final class SmsTaskCallback implements Callback {
	final SmsQueryTask task;

	SmsTaskCallback(SmsQueryTask t) {
		task = t;
	}

	@Override
	public final void onComplete() {
		task.execute();
	}
}
