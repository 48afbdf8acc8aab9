package com.opera.max.ui.v2;

import com.opera.max.web.Callback;

final class MainActivityRefreshListener implements Callback {
    final MainActivity activity;

    MainActivityRefreshListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each data update triggers a full activity refresh.
     */
    @Override
    public void onUpdate() {
        activity.refresh();
    }
}
