package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class MobileDataDisabledTask extends HandlerTask {
    final MobileDataController controller;

    MobileDataDisabledTask(MobileDataController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    protected final void execute() {
        controller.onMobileDataDisabled();
    }
}
