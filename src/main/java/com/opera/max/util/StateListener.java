/*
 * Callbacks DebouncedToggle calls, under its lock, when a delayed stop or start completes.
 */
package com.opera.max.util;

public interface StateListener {
    void onStopped();

    void onStarted();
}
