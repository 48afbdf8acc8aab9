package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class VpnTransitionTask extends HandlerTask {
    final MobileDataController controller;

    VpnTransitionTask(MobileDataController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    protected final void execute() {
        controller.onVpnTransitionFinished();
    }
}
