package com.opera.max.web;

/**
 * Told by ForegroundAppMonitor which app (uid) is in front.
 */
public interface SessionEventSource {
    void onAppActive(int uid);
}
