package com.opera.max.ui.v2;

import android.view.View;

/**
 * Right button: the app is allowed for BlockTimer.duration (one session), then the dialog closes.
 */
final class AppBlockedRightButtonListener implements View.OnClickListener {
    final AppBlockedDialogActivity activity;

    AppBlockedRightButtonListener(AppBlockedDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.blockForSession();
        activity.closeDialog();
    }
}
