/*
 * Lazily starts one shared HandlerThread and hands out a Handler on its looper. Quitting stops the
 * thread and clears both fields, so the next getHandler call starts a fresh thread.
 */
package com.opera.max.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
	private static BackgroundHandler instance = new BackgroundHandler();
	private volatile Handler handler;
	private HandlerThread thread;

	public static BackgroundHandler getInstance() {
		return instance;
	}

	private BackgroundHandler() {
	}

	public final synchronized Handler getHandler() {
		if (handler == null) {
			thread = new HandlerThread("Background handler thread");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	public final synchronized void quitThread() {
		if (thread != null) {
			handler = null;
			thread.quit();
			thread = null;
		}
	}

}
