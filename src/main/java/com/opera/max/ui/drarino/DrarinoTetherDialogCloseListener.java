/*
 * Click handler that closes its DrarinoDialogTetherEnabledActivity by calling finish, whichever
 * view was clicked.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoTetherDialogCloseListener implements View.OnClickListener {

	final DrarinoDialogTetherEnabledActivity activity;

	DrarinoTetherDialogCloseListener(final DrarinoDialogTetherEnabledActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
