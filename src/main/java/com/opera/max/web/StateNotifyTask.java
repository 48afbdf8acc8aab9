/*
 * A HandlerTask that passes the tracker's isReady value, read at execution time rather than when
 * posted, to the observer's onVpnServiceChanged.
 */
package com.opera.max.web;

import com.opera.max.util.HandlerTask;

final class StateNotifyTask extends HandlerTask {
    final VpnStatusTracker owner;
    final VpnStatusObserver listener;

    public StateNotifyTask(VpnStatusTracker owner, VpnStatusObserver listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void execute() {
        this.listener.onVpnServiceChanged(this.owner.isReady());
    }
}
