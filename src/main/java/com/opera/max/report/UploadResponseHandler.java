/*
 * Completes one upload request. On success it may store the upload time; in both cases it reports
 * to UsageUploader.onUploadFinished with the payload and retry flag it was built with.
 */
package com.opera.max.report;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class UploadResponseHandler extends AsyncHttpResponseHandler {

    private final UploadPayload payload;
    private final boolean retryOnFailure;
    private final boolean updateLastUpload;
    private final long uploadTime;

    public UploadResponseHandler(boolean updateLastUpload, long uploadTime,
            UploadPayload payload, boolean retryOnFailure) {
        this.updateLastUpload = updateLastUpload;
        this.uploadTime = uploadTime;
        this.payload = payload;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte body[]) {
        if (updateLastUpload) {
            // Runs before onUploadFinished, so the time is saved before listeners hear of the
            // success.
            UsageUploader.saveLastUploadTime(uploadTime);
        }
        UsageUploader.onUploadFinished(true, payload, null, retryOnFailure);
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], byte body[], Throwable ex) {
        // Status code and body are dropped; only the exception reaches onUploadFinished.
        UsageUploader.onUploadFinished(false, payload, ex, retryOnFailure);
    }
}
