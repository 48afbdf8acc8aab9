package com.opera.max.ui.v2;

import android.view.View;

final class AppBlockedClickListener implements View.OnClickListener {
    final AppBlockedDialogActivity activity;
    AppBlockedClickListener(AppBlockedDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Left button: the app is unblocked, then the dialog closes.
     */
    @Override
    public final void onClick(View view) {
        activity.unblock();
        activity.closeDialog();
    }
}
