/*
 * Runnable that calls onTunmanStarted on the owner of its StartTunmanTask owner.
 */
package com.opera.max.vpn;

final class StartTunmanRunnable implements Runnable {

    final StartTunmanTask owner;

    StartTunmanRunnable(StartTunmanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.onTunmanStarted();
    }
}
