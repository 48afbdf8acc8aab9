/*
 * Runs on the looper thread of the OptionNotifier whose Handler it serves, mapping message codes 0
 * and 1 back to their routing option and passing that option to the listener; other codes are not
 * handled.
 */
package com.opera.max.interop.vpn;

import android.os.Handler;
import android.os.Message;

final class OptionMessageCallback implements Handler.Callback {

	final OptionNotifier notifier;
	final InteropManager config;
	final NativeEventListener listener;

	OptionMessageCallback(OptionNotifier notifier, InteropManager config,
			NativeEventListener listener) {
		this.notifier = notifier;
		this.config = config;
		this.listener = listener;
	}

	@Override
    public final boolean handleMessage(final Message message) {
        boolean handled;
        switch (message.what) {
            case 0:
            case 1: {
                final NativeRoutingMode configOption = OptionNotifier.optionForWhat(message.what);
                this.notifier.config.isEnabled(configOption);
                this.listener.onOptionChanged(configOption);
                handled = true;
                break;
            }
            // Returning false lets Handler fall through to its own handleMessage for codes this
            // callback does not recognise.
            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }
}
