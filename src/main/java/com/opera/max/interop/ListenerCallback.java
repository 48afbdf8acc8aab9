package com.opera.max.interop;

public interface ListenerCallback {
	/**
	 * Invoked from ListenerHandler.dispatch each time its handler is posted.
	 */
	void run();
}
