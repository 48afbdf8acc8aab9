/*
 * Receives the server reply for one exception report upload and either schedules a retry through
 * its owner or ends the send as a success.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TaskRunner;

import org.apache.http.Header;

final class ExceptionReportResponseHandler extends com.a.a.a.g {
    final ExceptionReporter owner;
    final ExceptionReport report;

    ExceptionReportResponseHandler(ExceptionReporter owner, ExceptionReport report) {
        super();
        this.owner = owner;
        this.report = report;
    }

    /**
     * The overload that gets a Throwable always asks the owner to retry the same report.
     */
    @Override public void a(int statusCode, Header headers[], Throwable error) {
        owner.scheduleRetry(report);
        return;
    }

    @Override
    public void a(int statusCode, Header headers[], byte result[]) {
        // Success needs a JSON body whose status is 0, as checked by isSuccess; any other body,
        // including null, leads to a retry.
        if (!ExceptionReporter.isSuccess(result)) {
            owner.scheduleRetry(report);
        } else {
            ExceptionReporter.sending = false;
            TaskRunner.post(new ReportDoneEvent(owner, true));
            // the retry count is reset after a successful send
            owner.retryCount = 0;
        }
        return;
    }
}
