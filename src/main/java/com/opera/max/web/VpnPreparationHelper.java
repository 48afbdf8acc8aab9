/*
 * VpnPreparer for the manager: preparation launches StartVPNServiceActivity as a new, cleared task
 * kept out of recents, and readiness is the inverse of VpnHelper.isPreparationNeeded.
 */
package com.opera.max.web;

import android.content.Intent;

final class VpnPreparationHelper implements VpnPreparer {
	final VpnStateManager manager;

	VpnPreparationHelper(VpnStateManager vpnStateManager) {
		this.manager = vpnStateManager;
	}

	@Override
	public final void startPreparation() {
		Intent intent = new Intent(this.manager.context, VpnStateManager.StartVPNServiceActivity.class);
		// NEW_TASK is required because the manager's context may not be an activity, and
		// CLEAR_TASK only takes effect together with NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS 
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.manager.context.startActivity(intent);
	}

	@Override
	public final boolean isPrepared() {
		// Asks VpnHelper using the manager's context.
		return !VpnHelper.isPreparationNeeded(this.manager.context);
	}
}
