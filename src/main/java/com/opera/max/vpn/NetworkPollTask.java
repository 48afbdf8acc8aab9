/*
 * Handler task that, each time it runs, calls the stored listener's onNetworkChanged.
 */
package com.opera.max.vpn;

import com.opera.max.util.HandlerTask;

final class NetworkPollTask extends HandlerTask {

    final NetworkWatcher watcher;
    private final StateListener listener;

    public NetworkPollTask(NetworkWatcher watcher, StateListener listener) {
        this.watcher = watcher;
        this.listener = listener;
    }

    @Override
    protected final void execute() {
        StateListener listener = this.listener;
        NetworkWatcher watcher = this.watcher;

        listener.onNetworkChanged();
    }
}
