/*
 * Receives per-uid session start and expiry events from SessionManager.
 */
package com.opera.max.web;

public interface SessionListener {
	void onSessionStarted(int appId);

	void onSessionExpired(int appId);
}
