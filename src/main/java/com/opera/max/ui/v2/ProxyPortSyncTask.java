package com.opera.max.ui.v2;

/**
 * Runs once the turbo node was sent: the field is emptied for the next one.
 */
final class ProxyPortSyncTask implements Runnable {
    final ProxyPortEditListener owner;

    ProxyPortSyncTask(ProxyPortEditListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.hostInput.setText("");
    }
}
