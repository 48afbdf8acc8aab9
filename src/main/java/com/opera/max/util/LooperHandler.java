/*
 * Base for classes that receive message 0 on a chosen looper through onMessage; post coalesces
 * requests so that at most one is pending.
 */
package com.opera.max.util;

import android.os.Handler;
import android.os.Looper;

public abstract class LooperHandler {
    /**
     * The return value is passed back as the Handler.Callback result.
     */
    protected abstract boolean onMessage(int what, int arg1);

    public final Handler handler;

    public LooperHandler() {
        // Uses the calling thread's looper, so that thread must already have one.
        this(Looper.myLooper());
    }

    protected LooperHandler(Looper looper) {
        handler = new Handler(looper, new LooperHandlerCallback(this));
    }

    public final void cancelPending() {
        this.handler.removeMessages(0);
    }

    /**
     * Queues one message 0; one still pending is replaced.
     */
    public final void post() {
        cancelPending();
        this.handler.sendEmptyMessage(0);
    }

    public final void stop() {
        cancelPending();
    }
}
