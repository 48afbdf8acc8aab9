/*
 * Shows a toast for the outcome of the inquiry correction started by SmsManager2.recheck: a
 * success message for NO_ERROR and the network-error message for every other code.
 */
package com.opera.max.sms;

import android.content.Context;

import com.opera.max.BoostApplication;
import com.opera.max.operator.sms.ResultListener;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

final class ReportHandler implements ResultListener {
	final SmsManager2 manager;

	ReportHandler(SmsManager2 mgr) {
		manager = mgr;
	}

	@Override 
	public final void onResult(SmsResult code) {
		String tips = null;
		Context context = BoostApplication.getAppContext();
		// Identity comparison is enough because SmsError values are enum constants.
		if(code == SmsError.NO_ERROR) {
			tips = context.getResources().getString(R.string.drarino_sms_report_tips_success);
		} else {
			code = SmsError.NETWORK_ERROR;
			tips = context.getResources().getString(R.string.drarino_sms_report_tips_network_error);
		}
		if(tips != null) {
			ToastManager.showToast(context, tips, 1);
		}
	}
}
