package com.opera.max.web;

/**
 * Posted by TetherMonitor when tethering starts or stops counting; tetherInactive is false while it is active.
 */
public final class TetherStateEvent {
    public final boolean tetherInactive;

    public TetherStateEvent(boolean tetherInactive) {
        this.tetherInactive = tetherInactive;
    }
}
