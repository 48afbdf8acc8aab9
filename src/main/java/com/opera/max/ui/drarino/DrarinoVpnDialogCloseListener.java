/*
 * Click handler that closes its DrarinoDialogVpnDisconnectedActivity by calling finish, whichever
 * view was clicked.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoVpnDialogCloseListener implements View.OnClickListener {

	final DrarinoDialogVpnDisconnectedActivity activity;

	DrarinoVpnDialogCloseListener(final DrarinoDialogVpnDisconnectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
