/*
 * Posts one reusable runnable, built by RefreshTask from this task, to a Handler. post and
 * postDelayed first remove any pending run, so at most one run is queued at a time.
 */
package com.opera.max.util;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerTask {

    private final Handler handler;

    private final Runnable tickRunnable = new RefreshTask(this);

    /**
     * Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one.
     */
    public HandlerTask() {
        handler = new Handler();
    }

    public HandlerTask(Looper looper) {
        handler = new Handler(looper);
    }

    protected abstract void execute();

    public void post() {
        cancel();
        handler.post(tickRunnable);
    }

    public void postDelayed(long delay) {
        cancel();
        handler.postDelayed(tickRunnable, delay);
    }

    public void cancel() {
        handler.removeCallbacks(tickRunnable);
    }
}
