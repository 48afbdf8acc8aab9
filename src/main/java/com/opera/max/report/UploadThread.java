package com.opera.max.report;

/**
 * Collects the usage of [startTime, endTime] and uploads it. updateLastUpload stores endTime as the
 * last upload time on success; autoRetry schedules the next attempt.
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
        UsageUploader.upload(UsageUploader.collectPayload(startTime, endTime), updateLastUpload, endTime, autoRetry);
    }
}
