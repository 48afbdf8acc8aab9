/*
 * Keeps one NetworkChangeNotifier per listener, each built with the shared receiver; dispatch has
 * every notifier post, and removeListener cancels the notifier it drops. All three methods lock
 * the dispatcher, so the list cannot change during a dispatch.
 */
package com.opera.max.web;

import java.util.ArrayList;
import java.util.List;

final class NetworkChangeDispatcher {
    private final NetworkStateReceiver receiver;
    private final List<NetworkChangeNotifier> notifiers = new ArrayList<NetworkChangeNotifier>();

    NetworkChangeDispatcher(NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Each listener is called back on the looper of the thread that adds it.
     */
    public final synchronized void addListener(NetworkChangeListener listener) {
        notifiers.add(new NetworkChangeNotifier(receiver, listener));
    }

    public final synchronized void removeListener(NetworkChangeListener listener) {
        for (int i = 0; i < notifiers.size(); i++) {
            // Listeners match by identity and only the first match is removed, so a listener added
            // twice needs two removals.
            if (notifiers.get(i).listener == listener) {
                notifiers.remove(i).cancel();
                return;
            }
        }
    }

    public final synchronized void dispatch() {
        for (NetworkChangeNotifier notifier : notifiers) {
            notifier.post();
        }
    }
}
