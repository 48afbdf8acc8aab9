/*
 * Looper-bound handler that runs its TaskCallback for any message, ignores the message codes, and
 * reports the message as handled.
 */
package com.opera.max.interop;

import android.os.Looper;

import com.opera.max.util.LooperHandler;

final class TaskHandler extends LooperHandler  {

	final TaskCallback callback;

	public TaskHandler(TaskCallback callback, Looper looper) {
		super(looper);
		this.callback = callback;
	}

	@Override
	protected final boolean onMessage(int what, int arg1) {
		this.callback.run();
		return true;
	}

}
