/*
 * A Handler tied to the given Looper that runs dispatcher messages on that looper's thread.
 * Message 3 carries one BitmapHunter, whose action cancels its existing request with the hunter's
 * result. Message 8 carries a list of RequestHandlers, and each one is completed through its
 * owner.
 */
package com.image.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class DispatcherHandler extends Handler {
    DispatcherHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                BitmapHunter hunter = (BitmapHunter) msg.obj;
                hunter.action.cancelExistingRequest(hunter.result.get());
                return;
            case 8:
                // A batch of finished handlers, each reported back to its owner
                for (RequestHandler handler : (List<RequestHandler>) msg.obj) {
                    handler.owner.complete(handler);
                }
                return;
            default:
                // Any other message code is a programming error, so it fails loudly instead of
                // being dropped.
                throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    }
}
