package com.opera.max.web;

/**
 * Hands the packages that were installed, changed or removed to ApplicationManager.
 */
public final class BusListener {
    final ApplicationManager manager;

    BusListener(ApplicationManager manager) {
        this.manager = manager;
    }

    public final void onEvent(PackagesChangedEvent event) {
        manager.enqueuePackages(event.packages);
    }
}
