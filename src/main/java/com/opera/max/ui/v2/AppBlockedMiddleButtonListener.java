package com.opera.max.ui.v2;

import android.view.View;

/**
 * Middle button: the app stays blocked for this session, then the dialog closes.
 */
final class AppBlockedMiddleButtonListener implements View.OnClickListener {
    final AppBlockedDialogActivity activity;

    AppBlockedMiddleButtonListener(AppBlockedDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.unblockForSession();
        activity.closeDialog();
    }
}
