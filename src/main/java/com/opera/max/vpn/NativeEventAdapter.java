package com.opera.max.vpn;

import com.opera.max.interop.vpn.NativeEventListener;
import com.opera.max.interop.vpn.NativeRoutingMode;

/**
 * A routing option changed: the runtime sends direct mode again if it changed.
 */
final class NativeEventAdapter implements NativeEventListener {
    final NativeVpnRuntime owner;

    NativeEventAdapter(NativeVpnRuntime owner) {
        this.owner = owner;
    }

    @Override
    public final void onOptionChanged(NativeRoutingMode mode) {
        owner.updateDirectMode();
    }
}
