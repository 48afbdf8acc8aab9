/*
 * Shows the fragment's progress bar whenever a page starts loading. ProgressChromeClient hides it
 * again.
 */
package com.opera.max.ui.v2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient {

    final WebFragment fragment;

    private PageLoadClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte parameter is ignored. It only makes this constructor distinct from the private one.
     */
    PageLoadClient(WebFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.setProgressVisible(true);
    }
}
