/*
 * Calls loadDrawable on callback once, the first time notifyIfShown finds view shown; both fields
 * must be set first.
 */
package com.opera.max.custom_views;

import android.view.View;

public final class ShownNotifier {

    protected boolean started;

    View view;
    OnShownListener callback;

    final void notifyIfShown() {
        if (!started && view.isShown()) {
            started = true;
            callback.loadDrawable();
        }
    }

}
