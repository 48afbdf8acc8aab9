package com.opera.max.web;

/**
 * changed is true for a user change, false when only the default list changed.
 */
public final class DirectedAppsChangedEvent {
    public final boolean changed;

    public DirectedAppsChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
