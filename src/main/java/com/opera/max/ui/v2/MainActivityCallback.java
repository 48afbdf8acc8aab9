/*
 * On each change notification, copies the tracker's state into the main activity and calls
 * updateState, but skips both when hasChanged is false.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.ObserverAdapter;

final class MainActivityCallback extends ObserverAdapter {
    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.stateTracker.hasChanged()) {
            activity.state = activity.stateTracker.getState();
            activity.updateState();
        }
    }
}
