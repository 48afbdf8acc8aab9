/*
 * Forwards every update notification straight to the main activity's refresh.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.ObserverAdapter;

final class MainActivityRefreshListener extends ObserverAdapter {
    final MainActivity activity;

    MainActivityRefreshListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        activity.refresh();
    }
}
