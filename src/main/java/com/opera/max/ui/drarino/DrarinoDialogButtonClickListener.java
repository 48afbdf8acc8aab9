/*
 * Wraps a confirm-dialog button. A click runs the caller's listener when one is given, then hides
 * and dismisses the dialog, so every click closes it.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoDialogButtonClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    final DrarinoConfirmDialogFragment dialog;

    DrarinoDialogButtonClickListener(final DrarinoConfirmDialogFragment dialog, final View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        final View.OnClickListener listener = this.listener;
        if (listener != null) {
            listener.onClick(v);
        }
        // dialogView was set in onCreateView, which has run by the time a button can be clicked.
        // The view is hidden before dismiss is called.
        dialog.dialogView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}
