package com.opera.max.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.opera.max.util.IntPair;
import com.opera.max.util.SmsSender;

import java.lang.ref.WeakReference;

public final class WebBridge extends IntPair {
    final Context appContext;
    final WeakReference viewRef;

    /**
     * Creates a bridge for the specified {@code WebView}.
     *
     * @param context The context whose application context is used for the underlying {@link SmsSender}.
     * @param view    The WebView that is hosting the page.
     */
    public WebBridge(Context context, WebView view) {
        appContext = context.getApplicationContext();
        viewRef = new WeakReference<WebView>(view);
    }

    /**
     * Called by JavaScript running in the page. Sends an SMS and reports the result by
     * calling the named JavaScript function with the request id and the status.
     *
     * @param destNumber   The destination phone number for the SMS.
     * @param text         The text of the SMS.
     * @param callbackName The name of a JavaScript function that is invoked with the result,
     *                     or null for no callback.
     * @return The id of the SMS request, which is also passed to the callback.
     */
    @JavascriptInterface
    public final int sendSms(final String destNumber, final String text, final String callbackName) {
        SmsSender sender = SmsSender.getInstance(appContext);
        final int reqId = sender.nextRequestId();
        sender.sendSms(reqId, destNumber, text, new SmsResultCallback(this, callbackName));
        return reqId;
    }

    /**
     * Called by JavaScript running in the page to show a toast on the main thread.
     *
     * @param message  The message to display.
     * @param duration True for a long toast, false for a short one.
     */
    @JavascriptInterface
    @SuppressLint("ShowToast")
    public final void showToast(final String message, final boolean duration) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastShower(this, message, duration));
    }
}
