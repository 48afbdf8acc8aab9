/*
 * Handles a finished SMS usage query for SmsManager2. It stores the error code, shows a toast for
 * the listed error kinds, forwards the result to the manager's listener, and on success keeps and
 * persists a copy of the usage. SmsManager2.refresh installs it on the query.
 */
package com.opera.max.sms;

import android.content.Context;

import com.opera.max.BoostApplication;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.util.ObjectStorage;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

final class QueryResultHandler implements QueryCallback {
	final SmsManager2 manager;

	QueryResultHandler(SmsManager2 mgr) {
		manager = mgr;
	}

	@Override 
	public final void onResult(SmsUsage usage, SmsResult code) {
		// Any SmsResult that is not an SmsError throws ClassCastException here, before anything is
		// stored or shown.
		SmsError error = (SmsError)code;
		// SmsStore.loadError reads this back by indexing SmsError.values(), so the same error
		// comes back only if getCode equals the constant's position.
		ObjectStorage.getInstance().put("SMS_ERROR", error.getCode());
		
		String tips = null;
		Context context = BoostApplication.getAppContext();
		switch (error) {
		case NO_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_success);
			break;
		case NETWORK_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_network_error);
			break;
		case NOT_SUPPORT_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_not_support_error);
			break;
		case INQUIRY_CODE_NOT_FOUND_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_inquiry_code_not_found_error);
			break;
		case INQUIRY_CODE_CHANGED_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_inquiry_code_changed_error);
			break;
		case SEND_SMS_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_send_sms_error);
			break;
		case SERVER_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_server_error);
			break;
		case RECV_SMS_TIMEOUT_ERROR:
			tips = context.getResources().getString(R.string.drarino_sms_query_tips_recv_sms_timeout_error);
			break;
		default:
			break;
		}
		// Codes that reach the default branch get no toast but still reach the listener below.
		if(tips != null) {
			ToastManager.showToast(context, tips, 1);
		}
		// The listener is told before manager.usage is replaced, so a listener that calls getUsage
		// at that moment still sees the old value.
		if (manager.resultListener != null) manager.resultListener.onQueryResult(usage, code, true);
		if (code == SmsError.NO_ERROR) {
			// A copy is kept so later changes, such as UsageUpdater adding traffic, do not alter
			// the object the query passed in.
			manager.usage = usage.copy();
			SmsStore.save(SmsManager2.USAGE_KEY, manager.usage);
		}
	}
}
