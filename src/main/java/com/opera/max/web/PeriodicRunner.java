/*
 * While started, runs a task on the main thread at the end of a time range, or at once when the
 * range does not contain the current time. start registers a listener with TimeManager. finish
 * ends the runner for good and tells its filter once.
 */
package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;

import com.opera.max.util.TimeRange;

public final class PeriodicRunner {
    private boolean running;
    private final TimeChangeListener listener;
    private final TimeRange range;
    private UsageFilter filter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runTask = new PeriodicRunTask(this);
    private static final boolean $assertionsOff;

    public PeriodicRunner(TimeRange range, UsageFilter filter) {
        if (!$assertionsOff && filter == null) {
            throw new AssertionError();
        } else {
            this.range = range;
            this.filter = filter;
            this.listener = new PeriodicTimeListener(this);
        }
    }

    public final synchronized void start() {
        // A finished runner has a null filter, so start cannot revive it.
        if (!this.running && this.filter != null) {
            this.running = true;
            TimeManager.getInstance().addListener(this.listener);
            this.scheduleNext();
        }

    }

    public final synchronized void stop() {
        if (this.running) {
            this.running = false;
            TimeManager.getInstance().removeListener(this.listener);
            this.handler.removeCallbacks(this.runTask);
        }

    }

    final synchronized void finish() {
        // The filter is cleared before stop, so a second finish finds null and does not call
        // onFinished again.
        UsageFilter oldUsageFilter = this.filter;
        this.filter = null;
        this.stop();
        if (oldUsageFilter != null) {
            oldUsageFilter.onFinished();
        }

    }

    final synchronized void scheduleNext() {
        if (this.running) {
            long delay = 0L;
            // A range ending at 10000 with now 7000 posts the task 3000 ms later; a range already
            // over or not yet begun posts it at once.
            if (this.range.containsNow()) {
                delay = Math.max(0L, this.range.getEnd() - TimeRange.now());
            }

            if (delay <= 0L) {
                this.handler.post(this.runTask);
            } else {
                this.handler.postDelayed(this.runTask, delay);
            }
        }

    }

    static {
        $assertionsOff = !TimeManager.class.desiredAssertionStatus();
    }
}
