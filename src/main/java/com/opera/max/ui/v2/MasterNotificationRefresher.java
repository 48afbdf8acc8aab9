/*
 * Wraps updateNotification(false) in a Runnable, so a master notification refresh can be posted or
 * scheduled.
 */
package com.opera.max.ui.v2;

final class MasterNotificationRefresher implements Runnable {
    final SavingMasterNotification owner;

    MasterNotificationRefresher(SavingMasterNotification owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateNotification(false);
    }
}
