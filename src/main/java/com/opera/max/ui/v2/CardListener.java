/*
 * Receives a card's lifecycle events, one event per call.
 */
package com.opera.max.ui.v2;

public interface CardListener {
    void onLifecycleEvent(LifecycleEvent event);
}
