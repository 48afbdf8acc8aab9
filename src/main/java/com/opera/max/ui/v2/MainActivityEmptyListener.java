/*
 * Implements ActionCallback with an empty onAction, so calling it has no effect.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.ActionCallback;

final class MainActivityEmptyListener implements ActionCallback {
    final MainActivity activity;

    MainActivityEmptyListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

    }
}
