/*
 * Handles the result of the inquiry check started by retryIfNotSupported. On NO_ERROR it shows a
 * success toast and keeps and saves a copy of the usage; any other result is ignored.
 */
package com.opera.max.sms;

import android.content.Context;

import com.opera.max.BoostApplication;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

final class SyncResultHandler implements QueryCallback {
	final SmsManager2 manager;

	SyncResultHandler(SmsManager2 mgr) {
		manager = mgr;
	}

	@Override 
	public final void onResult(SmsUsage usage, SmsResult result) {
		// Unlike QueryResultHandler, it neither records the error code nor notifies
		// resultListener.
		if (result == SmsError.NO_ERROR) {
			Context context = BoostApplication.getAppContext();
			String tips = context.getResources().getString(R.string.drarino_sms_recheck_tips_succeeded);
			ToastManager.showToast(context, tips, 1);
			manager.usage = usage.copy();
			SmsStore.save(SmsManager2.USAGE_KEY, manager.usage);
		}
	}
}
