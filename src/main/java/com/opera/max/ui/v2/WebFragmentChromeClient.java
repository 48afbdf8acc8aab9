/*
 * Chrome client for the web fragment whose three-argument console-message callback has an empty
 * body, so those messages are ignored.
 */
package com.opera.max.ui.v2;

import android.webkit.WebChromeClient;

final class WebFragmentChromeClient extends WebChromeClient {
    final WebFragment fragment;

    WebFragmentChromeClient(WebFragment webFragment) {
        super();
        this.fragment = webFragment;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
