/*
 * Runnable that calls execute on the held HandlerTask each time it runs.
 */
package com.opera.max.util;

final class RefreshTask implements Runnable {
    final HandlerTask refresher;

    RefreshTask(HandlerTask task) {
        refresher = task;
    }

    @Override
    public final void run() {
        refresher.execute();
    }
}
