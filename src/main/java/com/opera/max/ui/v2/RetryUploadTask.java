package com.opera.max.ui.v2;

/**
 * Runs sendReport once more for the same report after the delayed post.
 */
final class RetryUploadTask implements Runnable {
    final ExceptionFeedbackUploader owner;
    final ErrorReport report;

    RetryUploadTask(ExceptionFeedbackUploader owner, ErrorReport report) {
        this.owner = owner;
        this.report = report;
    }

    @Override
    public void run() {
        owner.sendReport(report);
    }
}
