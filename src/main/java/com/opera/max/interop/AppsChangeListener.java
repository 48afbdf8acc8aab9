/*
 * Callback that AppsChangeListenerList posts each time its notifyChanged is called.
 */
package com.opera.max.interop;

public interface AppsChangeListener {
	void onAppsChanged();
}
