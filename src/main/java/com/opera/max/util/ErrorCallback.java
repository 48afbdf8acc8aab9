/*
 * Runnable that tells the task's listener the request failed, through onComplete.
 */
package com.opera.max.util;

final class ErrorCallback implements Runnable {
    private final HttpTask task;

    ErrorCallback(HttpTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onComplete();
    }
}
