package com.opera.max.interop;

import android.os.Looper;

import com.opera.max.util.LooperHandler;

/**
 * Binds one ListenerCallback to a looper for ListenerDispatcher.
 */
final class ListenerHandler extends LooperHandler{

	final ListenerCallback callback;

	public ListenerHandler(ListenerCallback callback, Looper looper) {
		super(looper);
		this.callback = callback;
	}

	@Override
	protected final void dispatch() {
		this.callback.run();
	}

}
