package com.opera.max.ui.drarino;

/**
 * Fires 30 s after a request. It stops if request.isFinished() is true, otherwise calls request.cancel(true) and
 * retries or advances using the same 3-attempt limit.
 */
final class HttpPollTask implements Runnable {
    private final TurboStatusChecker owner;
    private final com.loopj.android.http.RequestHandle request;
    private final boolean vpnOn;

    HttpPollTask(TurboStatusChecker owner, com.loopj.android.http.RequestHandle request, boolean vpnOn) {
        this.owner = owner;
        this.request = request;
        this.vpnOn = vpnOn;
    }

    @Override
    public final void run() {
        if (request.isFinished()) {
            return;
        }

        request.cancel(true);
        if (owner.retryCount >= 3) {
            owner.advanceState();
        } else {
            owner.runState();
        }
    }
}
