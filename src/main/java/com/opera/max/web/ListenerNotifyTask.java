/*
 * A HandlerTask that reads the owner's isEnabled when it runs, not when posted, and passes that
 * value to the listener's onEnabledChanged.
 */
package com.opera.max.web;

import com.opera.max.util.HandlerTask;

final class ListenerNotifyTask extends HandlerTask {
    final Ipv6Manager owner;
    final AppChangeListener listener;

    public ListenerNotifyTask(Ipv6Manager owner, AppChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void execute() {
        listener.onEnabledChanged(owner.isEnabled());
    }
}
