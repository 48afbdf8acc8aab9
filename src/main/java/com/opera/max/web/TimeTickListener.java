/*
 * Tick listener that makes its timer recompute and repost the timeout.
 */
package com.opera.max.web;

final class TimeTickListener extends IntCallbackTask {
	final TimeoutTimer timer;

	TimeTickListener(TimeoutTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void onTick(int value) {
        timer.scheduleNext();
	}
}
