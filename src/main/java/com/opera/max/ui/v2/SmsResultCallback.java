/*
 * Reports an SMS result to the web page by calling a named JavaScript function with the request id
 * and status, through the bridge's weakly held WebView.
 */
package com.opera.max.ui.v2;

import android.webkit.WebView;

import com.opera.max.util.SmsCallback;

final class SmsResultCallback
    implements SmsCallback {

    final String callbackName;
    final WebBridge own;

    SmsResultCallback(WebBridge bridge, String callback) {
        own = bridge;
        callbackName = callback;

    }

    @Override
    public final void onResult(int reqId, int status) {
        // Invoke the JavaScript callback, if a handle is still available.
        WebView view = (WebView) own.viewRef.get();
        // Nothing happens once the WebView has been collected or when no callback name was given.
        if (view != null) {
            if (callbackName != null) {
                // E.g. callback onSms, id 7 and status 0 give javascript:onSms(7, 0);
                String js = String.format("javascript:%s(%d, %d);", callbackName, reqId, status);
                view.loadUrl(js);
            }
        }
    }

}
