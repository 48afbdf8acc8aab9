/*
 * Holds an ExceptionFeedbackUploader and a done flag, both fixed at construction, and has no
 * behavior of its own.
 */
package com.opera.max.ui.v2;

public final class FeedbackResultTask {
    final ExceptionFeedbackUploader owner;
    public final boolean done;

    public FeedbackResultTask(ExceptionFeedbackUploader reporter, boolean done) {
        owner = reporter;
        this.done = done;
    }
}
