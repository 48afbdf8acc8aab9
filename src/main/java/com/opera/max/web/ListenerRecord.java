package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A ForegroundAppMonitor listener with the looper it is called on. Messages carry what=0,
 * arg1=previous uid, arg2=current uid.
 */
final class ListenerRecord implements Handler.Callback {
    final SessionEventSource listener;
    final Handler handler;

    ListenerRecord(SessionEventSource listener, Looper looper) {
        this.listener = listener;
        this.handler = new Handler(looper, this);
    }

    final void clearPending() {
        handler.removeMessages(0);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        listener.onAppActive(msg.arg2);
        return true;
    }
}
