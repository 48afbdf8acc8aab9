/*
 * Event carrying whether sleep mode is active, fixed when it is built.
 */
package com.opera.max.web;

public final class SleepModeStateChangedEvent {
    public final boolean active;

    public SleepModeStateChangedEvent(boolean active) {
        this.active = active;
    }
}
