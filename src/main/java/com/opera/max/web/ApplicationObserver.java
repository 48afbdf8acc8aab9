/*
 * Base class for components that react to changes in the application list. Subclasses implement
 * onApplicationsChanged, which refreshHandler calls with the holder's application manager. start
 * adds the change observer to the holder, and stop removes it and cancels refreshHandler.
 */
package com.opera.max.web;

import android.content.Context;

import com.opera.max.util.HandlerTask;

import java.util.Observer;

public abstract class ApplicationObserver extends ApplicationManagerHolder {

    final HandlerTask refreshHandler = new ObserverRefreshHandler(this);
    private final Observer applicationObserver = new ApplicationChangeObserver(this);

    public ApplicationObserver(Context context) {
        super(context);
    }

    public abstract void onApplicationsChanged(ApplicationManager applicationManager);

    public final void start() {
        addObserver(applicationObserver);
    }

    public final void stop() {
        removeObserver(applicationObserver);
        refreshHandler.cancel();
    }
}
