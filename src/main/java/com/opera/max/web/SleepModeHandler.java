/*
 * A HandlerTask bound to the given looper that hands the manager to
 * SleepModeManager.onSettingsChanged on that looper's thread.
 */
package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class SleepModeHandler extends HandlerTask {
    final SleepModeManager manager;

    SleepModeHandler(SleepModeManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    protected final void execute() {
        SleepModeManager.onSettingsChanged(this.manager);
    }
}
