/*
 * Runs its task on the first call only; a run that throws stays unmarked, so a later call retries
 * it.
 */
package com.opera.max.util;

final class RunOnceRunnable implements Runnable {
    private boolean ran;
    private Runnable task;

    RunOnceRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (!ran) {
            task.run();
            ran = true;
        }
    }
}
