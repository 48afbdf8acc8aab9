/*
 * Runnable that hands one body chunk to the task's listener, as bytes 0 up to length of the buffer
 * it was built with.
 */
package com.opera.max.util;

final class BodyCallback implements Runnable {
    private final HttpTask task;
    private final byte[] buffer;
    private final int length;

    BodyCallback(HttpTask task, byte[] buffer, int length) {
        this.task = task;
        this.buffer = buffer;
        this.length = length;
    }

    @Override
    public final void run() {
        task.listener.onData(buffer, 0, length);
    }
}
