package com.opera.max.report;

public interface UploadObserver {
    /** Called on the main thread when an upload has ended; payload is null if none was built. */
    void onUploadFinished(boolean success, UploadPayload payload, Throwable error);
}
