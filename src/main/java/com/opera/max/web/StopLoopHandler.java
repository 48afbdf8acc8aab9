/*
 * Task that runs on the Looper given at construction and reports the end of a VPN transition to
 * the mobile data controller.
 */
package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class StopLoopHandler extends HandlerTask {
    final MobileDataController controller;

    StopLoopHandler (MobileDataController dataController, Looper looper) {
        super(looper);
        controller = dataController;
    }

    @Override
    protected final void execute() {
        controller.onVpnTransitionFinished();
    }
}
