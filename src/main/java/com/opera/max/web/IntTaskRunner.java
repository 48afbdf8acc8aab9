/*
 * Runnable that passes its stored int to the task's onTick when run.
 */
package com.opera.max.web;

final class IntTaskRunner implements Runnable {
	final IntCallbackTask task;
	final int value;

	IntTaskRunner(IntCallbackTask task, int value) {
		this.task = task;
		this.value = value;
	}

	@Override
	public final void run() {
		task.onTick(value);
	}
}
