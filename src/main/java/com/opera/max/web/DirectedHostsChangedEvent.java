package com.opera.max.web;

/**
 * changed is true for a user change, false when only the default list changed.
 */
public final class DirectedHostsChangedEvent {
    public final boolean changed;

    public DirectedHostsChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
