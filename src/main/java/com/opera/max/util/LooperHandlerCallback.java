/*
 * Forwards each message's what and arg1 to the owning LooperHandler; returning true from onMessage
 * marks the message as handled.
 */
package com.opera.max.util;

import android.os.Handler;
import android.os.Message;

final class LooperHandlerCallback implements Handler.Callback {
    final LooperHandler owner;

    LooperHandlerCallback(LooperHandler looperhandler) {
        owner = looperhandler;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        return owner.onMessage(
                msg.what,
                msg.arg1);
    }
}
