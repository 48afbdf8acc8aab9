package com.opera.max.report;

import com.opera.max.util.ThreadUtils;

/**
 * Collects the usage of [startTime, endTime] and uploads it. updateLastUpload stores endTime as the
 * last upload time on success; autoRetry schedules the next attempt. The upload starts on the main
 * thread, whose looper the asynchronous client's response handler needs.
 */
final class UploadThread extends Thread {
    private final long startTime;
    private final long endTime;
    private final boolean updateLastUpload;
    private final boolean autoRetry;

    UploadThread(long startTime, long endTime, boolean updateLastUpload, boolean autoRetry) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateLastUpload = updateLastUpload;
        this.autoRetry = autoRetry;
    }

    @Override
    public final void run() {
        final UploadPayload payload = UsageUploader.collectPayload(startTime, endTime);
        ThreadUtils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                UsageUploader.upload(payload, updateLastUpload, endTime, autoRetry);
            }
        });
    }
}
