/*
 * Base class for components that use the ApplicationManager that getInstance returns for the
 * context, and that register java.util.Observer instances with it. removeObserver undoes
 * addObserver.
 */
package com.opera.max.web;

import android.content.Context;

import java.util.Observer;

public abstract class ApplicationManagerHolder {
    protected final ApplicationManager applicationManager;

    protected ApplicationManagerHolder(Context context) {
        applicationManager = ApplicationManager.getInstance(context);
    }

    protected final void addObserver(Observer observer) {
        applicationManager.addObserver(observer);
    }

    protected final void removeObserver(Observer observer) {
        applicationManager.removeObserver(observer);
    }
}
