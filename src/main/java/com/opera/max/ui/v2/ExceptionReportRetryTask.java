package com.opera.max.ui.v2;

/**
 * Runs doSend once more for the same report after the delayed post.
 */
final class ExceptionReportRetryTask implements Runnable {
    final ExceptionReporter owner;
    final ExceptionReport report;

    ExceptionReportRetryTask(ExceptionReporter owner, ExceptionReport report) {
        this.owner = owner;
        this.report = report;
    }

    @Override
    public void run() {
        owner.doSend(report);
    }
}
