package com.opera.max.ui.v2.services;

import android.view.View;

/**
 * Confirming the purchase sends the package's ordering SMS; a toast tells how the sending went.
 */
final class PurchaseDialogCallback implements View.OnClickListener {
    final PurchaseClickListener listener;

    PurchaseDialogCallback(PurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        SmsAction action = (SmsAction) listener.item.action;
        action.callback = new SmsResultToast(this);
        action.send();
    }
}
