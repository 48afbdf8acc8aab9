/*
 * Opens IPv6DialogActivity when an enabled-changed event reports true while the main activity is
 * resumed; every other event is ignored.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.AppChangeListener;

final class IPv6StateListener implements AppChangeListener {
    final MainActivity activity;

    IPv6StateListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnabledChanged(final boolean enabled) {
        if (this.activity.resumed && enabled) {
            IPv6DialogActivity.start(this.activity);
        }
    }
}
