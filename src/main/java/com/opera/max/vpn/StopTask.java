/*
 * Handler task that stops the runtime's worker and pipe, then reports the stop to its controller.
 */
package com.opera.max.vpn;

import com.opera.max.util.HandlerTask;

final class StopTask extends HandlerTask {
    final NativeVpnRuntime owner;

    StopTask(NativeVpnRuntime owner) {
        this.owner = owner;
    }

    @Override
    protected final void execute() {
        owner.stopWorker();
        owner.controller.onStopped();
    }
}
