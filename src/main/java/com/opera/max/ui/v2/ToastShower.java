package com.opera.max.ui.v2;

import android.widget.Toast;

import com.opera.max.util.ToastHelper;

final class ToastShower implements Runnable {

    final String message;
    final boolean duration;
    final WebBridge own;

    ToastShower(WebBridge bridge, String msg, boolean dur) {
        own = bridge;
        duration = dur;
        message = msg;
    }

    @Override
    public final void run() {
        // This is now executing on the UI thread, so it's safe to show a toast.
        Toast toast = Toast.makeText(own.appContext, message, duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        ToastHelper.showToast(toast);
    }
}
