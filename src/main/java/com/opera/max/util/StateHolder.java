/*
 * Immutable wrapper around one ToggleState reference, which may be null.
 */
package com.opera.max.util;

public final class StateHolder {
    public final ToggleState state;

    public StateHolder(ToggleState state) {
        this.state = state;
    }
}
