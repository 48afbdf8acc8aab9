package com.opera.max.util;

/**
 * post runs a task on the UI thread, execute on the shared background thread.
 */
public final class TaskRunner {

    public static void post(Runnable task) {
        ThreadUtils.postToUiThread(task);
    }

    public static void execute(Runnable task) {
        BackgroundHandler.getInstance().getHandler().post(task);
    }
}
