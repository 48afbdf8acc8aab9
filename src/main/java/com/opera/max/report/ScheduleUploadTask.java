/*
 * Runnable form of UsageUploader.tryUpload, so an upload attempt can be posted or scheduled.
 */
package com.opera.max.report;

final class ScheduleUploadTask implements Runnable {
    @Override
    public final void run() {
        UsageUploader.tryUpload();
    }
}
