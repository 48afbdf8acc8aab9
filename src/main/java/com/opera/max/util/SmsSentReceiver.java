/*
 * Turns the result code of an SMS-sent broadcast into SmsSender's own codes and passes it on with
 * the message's id.
 */
package com.opera.max.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

// Receives the sent status broadcasts of SMS requests
final class SmsSentReceiver extends BroadcastReceiver {
    final SmsSender owner;

    SmsSentReceiver(SmsSender smsSender) {
        this.owner = smsSender;
    }

    // Dispatch the result of each sent SMS
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing smsId extra yields -1, and the broadcast is ignored.
        int smsId = intent.getIntExtra("smsId", -1);
        if (smsId >= 0) {
            int result;
            switch(this.getResultCode()) {
                // RESULT_OK gives 0, no service or radio off give 1, and any other code gives 2.
                case Activity.RESULT_OK : result = 0; break;
                case SmsManager.RESULT_ERROR_NO_SERVICE: result = 1; break;
                case SmsManager.RESULT_ERROR_RADIO_OFF : result = 1; break;
                default : result = 2; break;
            }
            owner.dispatchResult(smsId, result);
        }
    }
}
