/*
 * Handles both buttons of the input dialog. Each instance is built with either a plain click
 * listener (cancel) or a DrarinoInputCallback (confirm), never both. A click runs whichever one
 * was given and then hides and dismisses the dialog. If both are null, the click only closes the
 * dialog.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoInputDialogButtonListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    private final DrarinoInputCallback callback;

    final DrarinoInputDialogFragment dialog;

    DrarinoInputDialogButtonListener(final DrarinoInputDialogFragment dialog, final View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
        this.callback = null;
    }

    DrarinoInputDialogButtonListener(final DrarinoInputDialogFragment dialog, final DrarinoInputCallback callback) {
        this.dialog = dialog;
        this.listener = null;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        } else if (this.callback != null) {
            // The text is read when the click happens, so every edit up to the tap is included.
            final String inputText = dialog.inputBox.getText().toString();
            // Empty input keeps the dialog open when it is not allowed
            if (!dialog.allowEmpty && inputText.isEmpty())
                return;
            this.callback.onSubmit(inputText);
        }
        dialog.dialogView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}
