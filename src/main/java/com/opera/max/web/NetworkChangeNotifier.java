/*
 * HandlerTask that, when run, hands one listener the receiver's active network as read at run
 * time, not as it was when the task was posted.
 */
package com.opera.max.web;

import com.opera.max.util.HandlerTask;

final class NetworkChangeNotifier extends HandlerTask {
    final NetworkChangeListener listener;
    final NetworkStateReceiver receiver;

    public NetworkChangeNotifier(NetworkStateReceiver networkStateReceiver,
                                 NetworkChangeListener networkChangeListener) {
        receiver = networkStateReceiver;
        listener = networkChangeListener;
    }

    @Override
    protected final void execute() {
        listener.onNetworkChanged(receiver.getActiveNetwork());
    }
}
