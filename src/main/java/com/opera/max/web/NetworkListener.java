package com.opera.max.web;

import android.net.NetworkInfo;

/**
 * Keeps ApplicationManager's current network type, which picks the block list in force.
 */
final class NetworkListener implements NetworkChangeListener {
    final ApplicationManager manager;

    NetworkListener(ApplicationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNetworkChanged(NetworkInfo activeNetwork) {
        manager.currentNetworkType = BlockedAppsStore.typeOf(activeNetwork);
    }
}
