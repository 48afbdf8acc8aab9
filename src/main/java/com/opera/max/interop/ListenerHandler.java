/*
 * onMessage ignores the message codes, always calls the stored listener's onAppsChanged, and
 * reports the message as handled.
 */
package com.opera.max.interop;

import android.os.Looper;

import com.opera.max.util.LooperHandler;

/**
 * Binds one AppsChangeListener to a looper for AppsChangeListenerList.
 */
final class ListenerHandler extends LooperHandler{

	final AppsChangeListener callback;

	public ListenerHandler(AppsChangeListener callback, Looper looper) {
		super(looper);
		this.callback = callback;
	}

	@Override
	protected final boolean onMessage(int what, int arg1) {
		this.callback.onAppsChanged();
		return true;
	}

}
