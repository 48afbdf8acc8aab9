package com.opera.max.ui.v2;

public final class ReportDoneEvent {
    final ExceptionReporter owner;
    /**
     * True when the report was accepted; false after three failed attempts.
     */
    public final boolean done;

    public ReportDoneEvent(ExceptionReporter reporter, boolean done) {
        owner = reporter;
        this.done = done;
    }
}
