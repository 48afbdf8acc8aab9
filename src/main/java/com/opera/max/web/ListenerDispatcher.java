package com.opera.max.web;

import java.util.ArrayList;
import java.util.List;

/**
 * Ipv6Manager's listeners, each wrapped in a task posted on the looper it was added from.
 */
public final class ListenerDispatcher {
    final Ipv6Manager owner;
    final List<ListenerNotifyTask> listeners = new ArrayList<ListenerNotifyTask>();

    ListenerDispatcher(Ipv6Manager owner, byte unused) {
        this.owner = owner;
    }

    public final void notifyListeners() {
        for (ListenerNotifyTask task : listeners) {
            task.post();
        }
    }
}
