/*
 * Runnable that calls finish on its PeriodicRunner each time it runs.
 */
package com.opera.max.web;

final class PeriodicRunTask implements Runnable {
    final PeriodicRunner runner;

    PeriodicRunTask(PeriodicRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        runner.finish();
    }
}
