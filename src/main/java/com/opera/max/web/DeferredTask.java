/*
 * A HandlerTask that holds a notifier and a callback, and runs the callback's onDeferred each time
 * it executes.
 */
package com.opera.max.web;

import com.opera.max.util.HandlerTask;

final class DeferredTask extends HandlerTask {
    final DeferredNotifier owner;
    final DeferredCallback callback;

    public DeferredTask(DeferredNotifier owner, DeferredCallback callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void execute() {
        this.callback.onDeferred();
    }
}
