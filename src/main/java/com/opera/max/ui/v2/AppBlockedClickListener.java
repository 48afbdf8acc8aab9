package com.opera.max.ui.v2;

import android.view.View;

final class AppBlockedClickListener implements View.OnClickListener {
    final AppBlockedDialogActivity activity;
    AppBlockedClickListener(AppBlockedDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * The choice is applied before the dialog closes. access$600 runs last.
     */
    @Override
    public final void onClick(View view) {
        activity.applyChoice();
        activity.closeDialog();
        AppBlockedDialogActivity.access$600(activity);
    }
}
