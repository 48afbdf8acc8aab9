/*
 * Drives one VPN permission request. start fetches a prepare intent, launches it through the
 * callback with an optional toast and records the start time, and onActivityResult turns the
 * outcome into ACCEPT, REFUSE or ERROR. The preparing flag guards the whole cycle: start does
 * nothing while it is set, and notifyResult reports once and then clears it. The flag can be saved
 * to a Bundle and restored from one.
 */
package com.opera.max.ui.drarino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.opera.max.util.ToastHelper;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateManager;

public class VpnPermissionHelper {
	private final VpnPermissionCallback callback;
	private final Context context;
	protected boolean preparing;
	protected long startTime;
	private String tag;

	public VpnPermissionHelper(Context context, VpnPermissionCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void onActivityResult(int requestCode, int resultCode) {
		// Other request codes or result values report nothing, but the toast is cancelled in every
		// case.
		if (requestCode == 0) {
			if ((resultCode == Activity.RESULT_OK) || (resultCode == Activity.RESULT_CANCELED)) {
				if (resultCode == Activity.RESULT_CANCELED) {
					// a cancel arriving within 200 ms counts as an error rather than a refusal
					if ((SystemClock.uptimeMillis() - startTime) < 200) {
						// For example, launched at uptime 10000 and cancelled at 10150 gives 150,
						// which is below 200, so ERROR. Cancelled at 10500 gives REFUSE.
						notifyResult(VpnPermissionResult.ERROR);
					} else {
						notifyResult(VpnPermissionResult.REFUSE);
					}
				} else {
					notifyResult(VpnPermissionResult.ACCEPT);
				}
			}
		}
		ToastHelper.getInstance().cancelIfShowing("vpn_toast");
	}

	public final void start() {
		if (preparing) {
			assert false;
		} else {
			preparing = true;
			Intent intent = VpnHelper.getPrepareIntent(context);
			// A null intent ends the request as ACCEPT at once, with no dialog.
			if (intent != null) {
				// If the launch throws, the request ends as ERROR, which also stops the VPN.
				try {
					callback.startIntent(intent);
					if (tag != null) {
						ToastHelper.getInstance().showLimited(tag, "vpn_toast");
					}
					startTime = SystemClock.uptimeMillis();
				} catch (Exception e) {
					assert false;
					notifyResult(VpnPermissionResult.ERROR);
				}
			} else {
				notifyResult(VpnPermissionResult.ACCEPT);
			}
		}
	}

	/**
	 * Ignored when no request is pending, which drops duplicates. onResult runs before the side
	 * effects and onFinished after them, and ERROR also stops the VPN.
	 */
	private void notifyResult(VpnPermissionResult result) {
		assert preparing;
		if (preparing) {
			preparing = false;
			callback.onResult(result);
			if (result == VpnPermissionResult.ACCEPT) {
				VpnHelper.setPrepared(context);
			}
			if (result == VpnPermissionResult.ERROR) {
				VpnStateManager.getInstance(context).stopVpn();
			}
			callback.onFinished(result);
		}
	}

	public final void saveState(Bundle outState) {
		// Only the flag is saved. On a recreated helper startTime is 0, so a cancel is classed as
		// REFUSE.
		outState.putBoolean("preparing", preparing);
	}

	public final void restoreState(Bundle savedInstanceState) {
		preparing = savedInstanceState.getBoolean("preparing");
	}
}
