/*
 * Fires 120 s after the check thread starts. If the thread is still alive, it interrupts it, which
 * ConnectivityCheckTask tests before reporting, and advances the state itself.
 */
package com.opera.max.ui.drarino;

final class ThreadTimeoutTask implements Runnable {
    private final TurboStatusChecker owner;
    private final Thread thread;

    ThreadTimeoutTask(TurboStatusChecker owner, Thread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public final void run() {
        if (thread.isAlive()) {
            thread.interrupt();
            owner.advanceState();
        }
    }
}
