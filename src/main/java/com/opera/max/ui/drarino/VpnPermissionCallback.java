/*
 * Lets VpnPermissionHelper launch the permission intent and report the outcome both before and
 * after its own side effects.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;

public interface VpnPermissionCallback {
	void startIntent(Intent intent);

	void onResult(VpnPermissionResult result);

	void onFinished(VpnPermissionResult result);
}
