/*
 * Keeps app-change callbacks, each wrapped with its looper in a ListenerHandler; notifyChanged
 * calls post on every handler in the order they were added, and remove stops and drops the first
 * handler that holds that exact callback.
 */
package com.opera.max.interop;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppsChangeListenerList {
	
	private final List listeners;
	
	public AppsChangeListenerList() {
		this.listeners = new ArrayList();
	}

	/**
	 * Registering does not post, so the callback first runs on the next notifyChanged.
	 */
	public final synchronized void add(AppsChangeListener callback, Looper looper) {
		ListenerHandler handler = new ListenerHandler(callback, looper);
		this.listeners.add(handler);
	}

	public final synchronized boolean remove(AppsChangeListener callback) {
		int index;
		for(index = 0; index < this.listeners.size(); ++index) {
			ListenerHandler handler = (ListenerHandler)this.listeners.get(index);
			// Compares by identity, not equals, and removes only the first match, so a callback
			// added twice stays registered once.
			if(handler.callback == callback) {
				handler.stop();
				this.listeners.remove(index);
				return true;
			}
		}

		return false;
	}

	public final synchronized void notifyChanged() {
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext()) {
			((ListenerHandler)iterator.next()).post();
		}
	}
}
