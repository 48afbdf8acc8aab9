package com.opera.max.ui.v2;

import com.umeng.update.UpdateResponse;

/**
 * Shows an update check's result on the main thread, through the listener that received it.
 */
final class UpdateResultTask implements Runnable {
    private final AppUpdateListener listener;
    private final int updateStatus;
    private final UpdateResponse updateInfo;

    UpdateResultTask(AppUpdateListener listener, int updateStatus, UpdateResponse updateInfo) {
        this.listener = listener;
        this.updateStatus = updateStatus;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void run() {
        listener.showResult(updateStatus, updateInfo);
    }
}
