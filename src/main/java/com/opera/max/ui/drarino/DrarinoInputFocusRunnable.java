/*
 * Posted from the input dialog's onStart to focus the text field and open the soft keyboard. It
 * needs inputBox already set by onCreateView.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.SoftInputUtils;

final class DrarinoInputFocusRunnable implements Runnable {
	final DrarinoInputDialogFragment dialog;

	DrarinoInputFocusRunnable(final DrarinoInputDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.inputBox.requestFocus();
		SoftInputUtils.showKeyboard(dialog.inputBox);
	}
}
