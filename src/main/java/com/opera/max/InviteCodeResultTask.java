package com.opera.max;

/**
 * Hands a check's result to the checker's listener on the main thread.
 */
final class InviteCodeResultTask implements Runnable {
    private final InviteCodeCallback callback;
    private final InviteCodeResult result;

    InviteCodeResultTask(InviteCodeCallback callback, InviteCodeResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.owner.listener.onInviteCodeChecked(result);
    }
}
