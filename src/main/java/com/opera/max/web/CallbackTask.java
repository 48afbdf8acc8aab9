/*
 * A HandlerTask bound to the given looper that calls the target's onDataChanged each time it
 * executes there.
 */
package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class CallbackTask extends HandlerTask {
    final DataChangeListener target;

    public CallbackTask(DataChangeListener target, Looper looper) {
        super(looper);
        this.target = target;
    }

    @Override
    protected final void execute() {
        this.target.onDataChanged();
    }
}
