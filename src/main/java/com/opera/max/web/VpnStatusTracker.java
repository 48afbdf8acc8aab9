package com.opera.max.web;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the service state for the observers; the service counts as ready once it has started.
 */
final class VpnStatusTracker {
    public final List<VpnStatusObserver> observers = new CopyOnWriteArrayList<VpnStatusObserver>();
    private VpnServiceState state;

    VpnStatusTracker(Context context, VpnServiceState state) {
        this.state = state;
    }

    final void setState(VpnServiceState state) {
        boolean wasReady = isReady();
        this.state = state;
        if (wasReady != isReady()) {
            for (VpnStatusObserver observer : observers) {
                new StateNotifyTask(this, observer).post();
            }
        }
    }

    final boolean isReady() {
        return state.isStarted();
    }
}
