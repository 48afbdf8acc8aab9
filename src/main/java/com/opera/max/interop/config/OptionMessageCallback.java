package com.opera.max.interop.config;

import android.os.Handler;
import android.os.Message;

final class OptionMessageCallback implements Handler.Callback {

	final OptionNotifier notifier;
	final VpnConfig config;
	final OptionListener listener;

	OptionMessageCallback(OptionNotifier notifier, VpnConfig config,
			OptionListener listener) {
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
                final ConfigOption configOption = OptionNotifier.optionForWhat(message.what);
                this.notifier.config.isOptionEnabled(configOption);
                this.listener.onOptionChanged(configOption);
                handled = true;
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }
}
