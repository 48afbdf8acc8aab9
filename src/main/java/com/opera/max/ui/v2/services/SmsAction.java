/*
 * Package purchase action that sends the configured number and message through the shared
 * SmsSender. Each send is tagged with a fresh request id from the sender, and the result is
 * reported to whatever callback has been set on the field.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.BoostApplication;
import com.opera.max.util.SmsCallback;
import com.opera.max.util.SmsSender;

public final class SmsAction
        implements ItemAction {
    final PackageItem owner;
    public final String number;
    public final String message;
    SmsCallback callback;

    public SmsAction(PackageItem packageItem, String number, String message) {
        this.owner = packageItem;
        this.number = number;
        this.message = message;
    }

    @Override
    public final void send() {
        SmsSender sender = SmsSender.getInstance(BoostApplication.getAppContext());
        sender.sendSms(sender.nextRequestId(), number, message, callback);
    }
}
