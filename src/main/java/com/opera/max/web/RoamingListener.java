/*
 * Told when RoamingStateMonitor's roaming state changes, through each holder's handler.
 */
package com.opera.max.web;

public interface RoamingListener {
	void onRoamingChanged();
}
