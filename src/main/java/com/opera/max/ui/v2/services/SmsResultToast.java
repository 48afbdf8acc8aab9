/*
 * SMS result handler that shows a long toast: the success text when resultCode is 0 and the
 * failure text for any other code. The toast is built on the application context and shown through
 * ToastHelper, so it does not need a live activity.
 */
package com.opera.max.ui.v2.services;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.opera.max.BoostApplication;
import com.opera.max.util.SmsCallback;
import com.opera.max.util.ToastHelper;
import com.trafficctr.miui.R;

final class SmsResultToast
        implements SmsCallback {
    final PurchaseDialogCallback callback;

    SmsResultToast(PurchaseDialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    @SuppressLint("ShowToast")
	public final void onResult(int requestId, int resultCode) {
        int msgId;
        if (resultCode == 0)
            msgId = R.string.v2_traffic_purchase_send_sms_ok;
        else
            msgId = R.string.v2_traffic_purchase_send_sms_failed;
        ToastHelper.showToast(Toast.makeText(BoostApplication.getAppContext(),
                msgId, Toast.LENGTH_LONG));
    }
}
