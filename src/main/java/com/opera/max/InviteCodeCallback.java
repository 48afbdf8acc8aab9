/*
 * Receives the HTTP response of an invite code check and posts at most one result to the checker's
 * main-thread handler. A non-200 status, or completion before any delivery, sends null. Otherwise
 * the first data chunk is parsed and sent. The done flag turns every later event into a no-op.
 */
package com.opera.max;

import com.opera.max.util.ResponseListener;

final class InviteCodeCallback implements ResponseListener {
    final InviteCodeChecker owner;
    private boolean done;

    private InviteCodeCallback(InviteCodeChecker owner) {
        this.owner = owner;
        this.done = false;
    }

    InviteCodeCallback(InviteCodeChecker owner, byte b) {
        this(owner);
    }

    @Override
    public final void onResponseCode(int code) {
        if (code != 200) {
            deliver(null);
        }
    }

    @Override
    public final void onData(byte[] buffer, int offset, int length) {
        if (!this.done) {
            // Only the first chunk that arrives here is parsed and delivered; later chunks are
            // ignored.
            deliver(InviteCodeResult.parse(new String(buffer, offset, length)));
        }
    }

    @Override
    public final void onComplete() {
        deliver(null);
    }

    private void deliver(InviteCodeResult result) {
        if (!this.done) {
            this.done = true;
            // The result is posted to the main-looper handler, so InviteCodeResultTask runs on the
            // main thread and not on the HTTP callback thread.
            this.owner.handler.post(new InviteCodeResultTask(this, result));
        }
    }
}
