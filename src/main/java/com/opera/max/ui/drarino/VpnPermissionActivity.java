/*
 * Base screen that requests VPN permission. It owns a VpnPermissionHelper and acts as its
 * callback, launching the prepare intent for a result and forwarding results and saved state to
 * the helper. Subclasses can call startPrepare, change the prompt text, and decide through
 * shouldFinish whether the screen closes when the helper finishes.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;
import android.os.Bundle;

import com.opera.max.ui.v2.BackNavActivity;
import com.trafficctr.miui.R;

public class VpnPermissionActivity extends BackNavActivity implements VpnPermissionCallback {
	protected VpnPermissionHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new VpnPermissionHelper(this, this);
		helper.setTag(getPromptText());
		// Restoring the preparing flag lets a result that arrives after recreation still be
		// reported, because notifyResult ignores results when the flag is clear.
		if (savedInstanceState != null) {
			helper.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		helper.onActivityResult(requestCode, resultCode);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.saveState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		helper.restoreState(savedInstanceState);
	}

	public final void startPrepare() {
		helper.start();
	}

	/**
	 * By default the screen closes on every result: accept, refuse or error.
	 */
	protected boolean shouldFinish(VpnPermissionResult result) {
		return true;
	}

	protected void finishActivity() {
		finish();
	}

	protected String getPromptText() {
		return this.getResources().getString(R.string.drarino_vpn_dialog_enable_saving_prompt);
	}

	@Override
	public final void startIntent(Intent intent) {
		// Request code 0 is the only code the helper's onActivityResult handles.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onResult(VpnPermissionResult vpnPermissionResult) {
	}

	@Override
	public void onFinished(VpnPermissionResult vpnPermissionResult) {
		if (shouldFinish(vpnPermissionResult)) {
			finishActivity();
		}
	}

}
