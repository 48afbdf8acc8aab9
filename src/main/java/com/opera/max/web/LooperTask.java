package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.HandlerTask;

final class LooperTask extends HandlerTask {
    final VpnStateListener listener;

    public LooperTask(VpnStateListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    protected final void execute() {
        // Calls the VPN state listener on the looper given at construction.
        this.listener.onStateChanged();
    }
}
