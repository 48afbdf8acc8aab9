/*
 * Task that, when run, passes the observer's current application manager to the observer's
 * onApplicationsChanged.
 */
package com.opera.max.web;

import com.opera.max.util.HandlerTask;

final class ObserverRefreshHandler extends HandlerTask {

    final ApplicationObserver observer;

    ObserverRefreshHandler (ApplicationObserver applicationObserver) {
        super();
        observer = applicationObserver;
    }

    @Override
    protected final void execute() {
        observer.onApplicationsChanged(observer.applicationManager);
    }
}
