package com.opera.max.web;

/**
 * Posted by TetherMonitor when tethering starts or stops counting; enabled is false while it is active.
 */
public final class TetherStateEvent {
    public final boolean enabled;

    public TetherStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
