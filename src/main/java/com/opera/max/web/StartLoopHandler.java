package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

/**
 * Task that tells the controller that mobile data went off. StopLoopHandler mirrors it with the end
 * of the VPN transition.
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
        controller.onMobileDataDisabled();
    }
}
