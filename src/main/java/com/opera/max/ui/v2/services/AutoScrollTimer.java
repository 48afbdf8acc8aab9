/*
 * The timer is itself the runnable it posts: start queues the first run 5 seconds later, and each
 * run calls the target and then queues the next one.
 */
package com.opera.max.ui.v2.services;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its target every few seconds on the main thread between start() and stop().
 */
final class AutoScrollTimer implements Runnable {
    private static final long INTERVAL_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable target;

    AutoScrollTimer(Runnable target) {
        this.target = target;
    }

    final void start() {
        // Removing any queued run first means that calling start again does not make two chains of
        // runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, INTERVAL_MILLIS);
    }

    final void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        target.run();
        handler.postDelayed(this, INTERVAL_MILLIS);
    }
}
