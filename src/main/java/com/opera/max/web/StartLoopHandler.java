package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

/**
 * Task that calls start() on the controller when it runs. StopLoopHandler mirrors it with stop().
 */
final class StartLoopHandler extends HandlerTask {
    final MobileDataController controller;

    StartLoopHandler (MobileDataController dataController, Looper looper) {
        // The looper goes to HandlerTask, so the task is tied to that looper and not to the
        // caller's.
        super(looper);
        controller = dataController;
    }

    @Override
    protected final void execute() {
        controller.start();
    }
}
