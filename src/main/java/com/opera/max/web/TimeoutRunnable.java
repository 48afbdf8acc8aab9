/*
 * Posted runnable that fires its TimeoutTimer when the handler runs it.
 */
package com.opera.max.web;

final class TimeoutRunnable implements Runnable {
	final TimeoutTimer timer;

	TimeoutRunnable(TimeoutTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void run() {
		timer.fire();
	}
}
