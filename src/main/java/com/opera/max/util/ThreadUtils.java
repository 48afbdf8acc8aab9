package com.opera.max.util;

import android.os.Looper;

import java.util.concurrent.FutureTask;

// utils for handle UI thread and background thread.
public class ThreadUtils {
    /**
     * Run a Runnable on UI_Thread and wait for its completion.
     * If it is in UI_Thread, simply trigger the run; otherwise, run it on
     * UI_Thread one and wait on the background thread and return till
     * its completion.
     *
     * @param runnable Target Runnable to run on UI_Thread.
     */
    public static void runOnUiThreadBlocking(final Runnable runnable) {
        // Running inline on the main thread avoids posting to itself and then blocking on a result
        // that would never arrive.
        if (isMainThread()) {
            runnable.run();
        } else {
            // An exception thrown by the runnable, or an interrupt while waiting, reaches the
            // catch below and is rethrown wrapped. On the main thread path it propagates
            // unwrapped.
            FutureTask<Void> task = new FutureTask<Void>(runnable, null);
            MainThreadHandler.handler.post(task);
            try {
                task.get();
            } catch (Exception e) {
                throw new RuntimeException("Exception occured while waiting for runnable", e);
            }
        }
    }

    /**
     * If it is from UI_Thread, this method simply calls runnable.run()
     * Otherwise, post the runnable to main thread.
     * @param runnable
     *          The runnable to run. May not be null.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread this runs ahead of anything already queued. postToUiThread always
        // queues instead.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainThreadHandler.handler.post(runnable);
        }
    }

    /**
     * Post the runnable to MAIN_THREAD regardless of the current
     * thread we are running on.
     *
     * @param runnable
     *          The runnable to run. May not be null.
     */
    public static void postToUiThread(Runnable runnable) {
        MainThreadHandler.handler.post(runnable);
    }

    /**
     * Post the runnable to MAIN_THREAD after the given delay.
     * @param runnable
     *          The runnable to run. May not be null.
     * @param delayMillis
     *          The delay in milliseconds before the runnable is run.
     */
    public static void postToUiThreadDelayed(Runnable runnable, long delayMillis) {
        MainThreadHandler.handler.postDelayed(runnable, delayMillis);
    }

    // Run this method from a different thread will cause failure.
    public static void assertMainThread() {
        // Checked only when assertions are enabled. Otherwise this does nothing.
        assert(isMainThread());
    }

    // Convenient utilities to identify the running thread.
    private static boolean isMainThread() {
        // myLooper() is null on a thread without a looper, so such a thread counts as non-main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
