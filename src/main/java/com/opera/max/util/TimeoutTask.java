package com.opera.max.util;

// Reports a timeout result for a pending SMS request
final class TimeoutTask implements Runnable {
    final SmsSender owner;
    final int requestId;

    TimeoutTask(SmsSender smsSender, int requestId) {
        this.owner = smsSender;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // Result 3 marks a timeout. It is ignored if the sent broadcast has already settled the
        // request.
        owner.dispatchResult(this.requestId, 3);
    }
}
