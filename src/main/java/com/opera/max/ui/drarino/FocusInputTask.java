/*
 * Focuses the total field and opens the keyboard; it is posted from onStart, so it runs after the
 * current main-thread work finishes.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.SoftInputUtils;

final class FocusInputTask implements Runnable {
    private final PackageUsageDialogFragment dialog;

    FocusInputTask(PackageUsageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.totalInput.requestFocus();
        SoftInputUtils.showKeyboard(dialog.totalInput);
    }
}
