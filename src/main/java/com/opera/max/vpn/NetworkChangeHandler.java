/*
 * Handles network changes for a NativeVpnRuntime: it rechecks direct mode, sends the proxy state
 * when the network snapshot differs from the last one sent, and resyncs uids when the network id
 * changes.
 */
package com.opera.max.vpn;

import com.opera.max.util.ObjectUtils;

final class NetworkChangeHandler implements StateListener {

    final NativeVpnRuntime owner;

    NetworkChangeHandler(NativeVpnRuntime owner) {
        this.owner = owner;
    }

    @Override
    public final void onNetworkChanged() {
        owner.updateDirectMode();

        NetworkState state = owner.networkWatcher.currentState;
        if (!ObjectUtils.areEqual(state, owner.networkState)) {
            owner.networkState = state;
            owner.writeToPipe(NativeVPN.encodeProxy(owner.networkState.connected, owner.networkState.proxy));
        }

        int networkId = owner.networkWatcher.getNetworkId();
        if (networkId != owner.lastNetworkId) {
            owner.lastNetworkId = networkId;
            owner.syncUidList();
        }
    }
}
