/*
 * Hides the WebFragment progress bar once loading progress reaches 90 percent.
 */
package com.opera.max.ui.v2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

    final WebFragment fragment;

    private ProgressChromeClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    ProgressChromeClient(WebFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The threshold is 90, not 100, so the bar disappears slightly before the load finishes.
        // Lower values leave it showing.
        if (newProgress >= 90) {
            fragment.setProgressVisible(false);
        }

    }

}
