/*
 * One-shot timer that runs a callback once a SystemClock2 target time is reached, posting on the
 * main looper. While running, it also listens for TimeManager ticks, and each tick recomputes the
 * delay against the current time. Firing clears the callback before stopping, so a fired timer
 * cannot be started again.
 */
package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;

import com.opera.max.util.SystemClock2;

public final class TimeoutTimer {
	private static final boolean assertionsOff =
			!TimeManager.class.desiredAssertionStatus();
	private final SystemClock2 clock;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IntCallbackTask timeTask;
	private final Runnable timeoutRunnable = new TimeoutRunnable(this);
	private Callback callback; // not final to reset to null as soon as callback
								// is fired to ensure it's run only once
	private boolean running;

	public TimeoutTimer(SystemClock2 clock, Callback callback) {
		if (!assertionsOff && callback == null) {
			throw new AssertionError();
		}
		this.clock = clock;
		this.callback = callback;
		this.timeTask = new TimeTickListener(this);
	}

	public final synchronized void start() {
		// Ignores repeated starts and any start after firing, since fire leaves the callback null.
		if (running || callback == null) {
			return;
		}
		running = true;
		TimeManager.getInstance().addListener(timeTask);
		scheduleNext();
	}

	public final synchronized void stop() {
		if (!running) {
			return;
		}
		running = false;
		TimeManager.getInstance().removeListener(timeTask);
		handler.removeCallbacks(timeoutRunnable);
	}

	synchronized void fire() {
		Callback theCallback = callback; 
		callback = null;
		// Stopping before running the callback unregisters the tick listener and drops any pending
		// post first.
		stop();
		if (theCallback != null) {
			theCallback.run();
		}
	}

	/**
	 * Called from start and from each tick; does nothing once stopped.
	 */
	synchronized void scheduleNext() {
		if (!running) {
			return;
		}
		long delay = 0;
		if (clock.isValid()) {
			// An invalid clock or a target in the past gives 0 and is posted at once; a target
			// 5000 ms ahead is posted after 5000 ms.
			delay = Math.max(0, clock.getMillis() - SystemClock2.currentMillis());
		}
		// Earlier posts are removed, so only the latest delay applies.
		handler.removeCallbacks(timeoutRunnable);
		if (delay <= 0) {
            handler.post(timeoutRunnable);
		} else {
            handler.postDelayed(timeoutRunnable, delay);
		}
	}
}
