package com.opera.max.ui.drarino;

/**
 * Fires 30 s after a request. It stops if request.b() is true, otherwise calls request.a() and
 * retries or advances using the same 3-attempt limit.
 */
final class HttpPollTask implements Runnable {
    private final TurboStatusChecker owner;
    private final com.b.a.a.l request;
    private final boolean vpnOn;

    HttpPollTask(TurboStatusChecker owner, com.b.a.a.l request, boolean vpnOn) {
        this.owner = owner;
        this.request = request;
        this.vpnOn = vpnOn;
    }

    @Override
    public final void run() {
        if (request.b()) {
            return;
        }

        request.a();
        if (owner.retryCount >= 3) {
            owner.advanceState();
        } else {
            owner.runState();
        }
    }
}
