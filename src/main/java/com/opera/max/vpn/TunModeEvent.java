/*
 * Event bus message carrying the flag passed to TunManager.setForcedState.
 */
package com.opera.max.vpn;

public final class TunModeEvent {

    public final boolean enabled;

    TunModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
