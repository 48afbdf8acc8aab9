/*
 * Runnable that hands one upload outcome (success flag, payload, error) to each entry of
 * UsageUploader.listeners, cast to UploadObserver, so the whole notification can be posted as one
 * unit.
 */
package com.opera.max.report;

final class NotifyResultTask implements Runnable {
    private final boolean success;
    private final UploadPayload payload;
    private final Throwable error;

    NotifyResultTask(boolean success, UploadPayload payload, Throwable error) {
        this.success = success;
        this.payload = payload;
        this.error = error;
    }

    @Override
    public final void run() {
        for (Object observer : UsageUploader.listeners) {
            ((UploadObserver) observer).onUploadFinished(success, payload, error);
        }
    }
}
