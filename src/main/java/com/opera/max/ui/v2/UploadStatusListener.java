package com.opera.max.ui.v2;

import com.opera.max.report.UploadObserver;
import com.opera.max.report.UploadPayload;

/**
 * Shows the end of a DM upload on the debug screen: its outcome, the last upload time, and the
 * upload button enabled again.
 */
final class UploadStatusListener implements UploadObserver {
    private final BoostDebugActivity activity;

    UploadStatusListener(BoostDebugActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final void onUploadFinished(boolean success, UploadPayload payload, Throwable error) {
        BoostDebugActivity.showUploadResult(activity, success, payload, error);
        BoostDebugActivity.enableUploadButton(activity);
        activity.updateLastUploadTime();
    }
}
