/*
 * Runnable that hands a response's status code to the task's listener; it stores neither the
 * reason phrase nor the headers it is given.
 */
package com.opera.max.util;

import org.apache.http.Header;

final class StatusCallback implements Runnable {
    private final HttpTask task;
    private final int code;

    StatusCallback(HttpTask task, int code, String reason, Header[] headers) {
        this.task = task;
        this.code = code;
    }

    @Override
    public final void run() {
        task.listener.onResponseCode(code);
    }
}
