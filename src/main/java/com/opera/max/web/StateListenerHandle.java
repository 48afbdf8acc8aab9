/*
 * Hands a VPN started flag to a VpnStateListener: dispatch stores the flag and then posts, and
 * execute passes on whatever flag is stored when it runs.
 */
package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class StateListenerHandle extends HandlerTask {
    final VpnStateListener listener;
    /**
     * Volatile, since dispatch may write it on any thread while execute reads it on the looper's
     * thread.
     */
    private volatile boolean started;

    public StateListenerHandle(VpnStateListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    final void dispatch(boolean started) {
        this.started = started;
        post();
    }

    @Override
    protected final void execute() {
        // Calls the VPN state listener on the looper given at construction.
        this.listener.onVpnStateChanged(started);
    }
}
