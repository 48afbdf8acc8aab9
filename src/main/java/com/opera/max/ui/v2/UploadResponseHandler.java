/*
 * Finishes one upload attempt. A failed request, or a reply whose status is not 0, schedules a
 * retry; status 0 ends the upload by clearing the flag, posting a successful FeedbackResultTask
 * and resetting the retry count.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.EventBusHelper;

import org.apache.http.Header;

final class UploadResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ExceptionFeedbackUploader owner;
    final ErrorReport report;

    UploadResponseHandler(ExceptionFeedbackUploader uploader,
            ErrorReport theReport) {
        owner = uploader;
        report = theReport;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.scheduleRetry(report);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // An HTTP success whose body is not JSON with status 0 still counts as a failed attempt.
        if (!ExceptionFeedbackUploader.isSuccessResponse(response))
            owner.scheduleRetry(report);
        else {
            ExceptionFeedbackUploader.uploading = false;
            EventBusHelper.post(new FeedbackResultTask(owner, true));
            owner.retryCount = 0;
        }
    }

}
