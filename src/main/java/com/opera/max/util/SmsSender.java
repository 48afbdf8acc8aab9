/*
 * Sends text messages through SmsManager and, when a callback is given, reports each message's
 * outcome to it at most once. The callback is stored under its request id. Either the sent
 * broadcast, relayed by SmsSentReceiver, or a TimeoutTask after one minute then calls
 * dispatchResult, and whichever comes first removes the callback so the other is ignored. The
 * receiver is registered with the first tracked request and unregistered when none remain.
 */
package com.opera.max.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

// Sends SMS messages and reports their sent status to callbacks
public final class SmsSender {
    private static SmsSender instance;
    private static final long timeoutMillis = TimeUnit.MINUTES.toMillis(1);
    private BroadcastReceiver sentReceiver;
    private int requestCounter = 0;
    private final SparseArray<SmsCallback> callbacks = new SparseArray<SmsCallback>();
    private final Context context;

    private SmsSender(Context context) {
        // Keeping the application context means the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SmsSender getInstance(Context context) {
        if (instance == null) {
            instance = new SmsSender(context);
        }
        return instance;
    }

    /**
     * Ids start at 1 and rise by one per call.
     */
    public synchronized int nextRequestId() {
        ++requestCounter;
        return requestCounter;
    }

    // Send an SMS to the given destination
    public synchronized void sendSms(int requestId, String destination, String message, SmsCallback smsCallback) {
        PendingIntent pintent = null;

        if (smsCallback != null) {
            callbacks.put(requestId, smsCallback);

            // Posted on the main thread, the timeout reports result 3 unless a sent broadcast has
            // dispatched first.
            new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(this, requestId), timeoutMillis);

            String smsEventName = context.getPackageName() + ".SMS_SENT";

            Intent intent = new Intent(smsEventName);
            intent.setPackage(context.getPackageName());
            intent.putExtra("smsId", requestId);

            // Using the request id as the request code keeps each pending intent distinct, since
            // intents that differ only in extras would otherwise match.
            pintent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_ONE_SHOT);

            if (sentReceiver == null) {
                sentReceiver = new SmsSentReceiver(this);
                context.registerReceiver(sentReceiver, new IntentFilter(smsEventName));
            }
        }

        SmsManager sms = SmsManager.getDefault();
        // Without a callback no pending intent is passed, so the send is not tracked.
        sms.sendTextMessage(destination, null, message, pintent, null);
    }

    // Give the result to the callback of the request
    final synchronized void dispatchResult(int requestId, int result) {
        // Codes are 0 sent, 1 no service or radio off, 2 other failure, 3 timeout; the callback
        // runs while this object's lock is held.
        SmsCallback smsCallback = callbacks.get(requestId);
        if (smsCallback != null) {
            callbacks.remove(requestId);
            smsCallback.onResult(requestId, result);

            // Unregister receiver once no callbacks are pending
            if (callbacks.size() == 0 && sentReceiver != null) {
                context.unregisterReceiver(sentReceiver);
                sentReceiver = null;
            }
        }
    }
}
