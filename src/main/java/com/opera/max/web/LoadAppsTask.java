/*
 * Runnable that makes its ApplicationManager call rescanPackages each time it is executed.
 */
package com.opera.max.web;

final class LoadAppsTask implements Runnable {
    final ApplicationManager manager;

    LoadAppsTask(ApplicationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.rescanPackages();
    }
}
