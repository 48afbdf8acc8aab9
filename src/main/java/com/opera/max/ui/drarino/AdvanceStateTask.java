/*
 * Lets ConnectivityCheckTask advance its checker on the main looper, the only thread where
 * runState acts.
 */
package com.opera.max.ui.drarino;

final class AdvanceStateTask implements Runnable {
    private final ConnectivityCheckTask task;

    AdvanceStateTask(ConnectivityCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.advanceState();
    }
}
