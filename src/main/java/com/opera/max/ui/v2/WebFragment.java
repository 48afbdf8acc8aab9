/*
 * Hosts a WebView filling a RelativeLayout, with an optional centered progress bar. newInstance
 * stores the URL and progress flag in the arguments bundle, and onCreateView reads them back, so a
 * fragment recreated through the public constructor keeps its state. WebView storage paths are
 * computed once per process into the static fields of StringConstants. PageLoadClient and
 * ProgressChromeClient show and hide the bar through setProgressVisible.
 */
package com.opera.max.ui.v2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.opera.max.util.StringConstants;

import java.io.File;

public class WebFragment extends Fragment {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private boolean showProgress;
    /**
     * Created with the fragment, so the same client instances survive repeated onCreateView calls.
     */
    private final ProgressChromeClient chromeClient = new ProgressChromeClient(this, (byte) 0);
    private final PageLoadClient pageClient = new PageLoadClient(this, (byte) 0);
    /**
     * The bridge is attached only when this is true. No code here sets it.
     */
    private boolean jsInterfaceEnabled;

    public WebFragment() {
    }

    /**
     * Private, so external code must go through newInstance, which also fills the arguments
     * bundle.
     */
    private WebFragment(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public static WebFragment newInstance(String realUrl, boolean mode) {
        WebFragment fragment = new WebFragment(mode);

        assert fragment.webView == null;
        fragment.url = realUrl;
        Bundle args = new Bundle();
        args.putString("url", realUrl);
        args.putBoolean("showProgress", mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments take priority over the fields set in newInstance, which keeps recreated
        // fragments working after the fields reset.
        if (args != null) {
            url = args.getString("url");
            showProgress = args.getBoolean("showProgress");
        }
        Activity activity = getActivity();
        webView = new WebView(activity);
        final WebView webView = this.webView;
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        Context context = webView.getContext();
        // Directories are resolved only once per process. If a path exists as a plain file, it is
        // deleted and recreated as a directory.
        if (StringConstants.primary == null) {
            StringConstants.primary = context.getCacheDir().getAbsolutePath() + "/webviewAppCache";
            File cacheDir = new File(StringConstants.primary);
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                cacheDir.delete();
                cacheDir.mkdirs();
            }
            StringConstants.secondary = context.getCacheDir().getAbsolutePath()
                    + "/webviewDatabases";
            File dbDir = new File(StringConstants.secondary);
            if (!dbDir.exists() || !dbDir.isDirectory()) {
                dbDir.delete();
                dbDir.mkdirs();
            }
        }
        WebSettings webViewSettings1 = webView.getSettings();
        webViewSettings1.setDatabasePath(StringConstants.secondary);
        webViewSettings1.setAppCachePath(StringConstants.primary);
        webViewSettings1.setAppCacheEnabled(true);
        webViewSettings1.setDatabaseEnabled(true);
        // 50 × 1024 × 1024 = 52,428,800 bytes for the application cache.
        webViewSettings1.setAppCacheMaxSize(50 * 1024 * 1024);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        webView.setDownloadListener(new WebFragmentDownloadListener(this));
        // These calls replace the default clients set just above, so progress tracking comes from
        // chromeClient and pageClient.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        if (jsInterfaceEnabled) {
            this.webView.addJavascriptInterface(new WebBridge(getActivity(), this.webView), "llb");
        }
        if (url != null)
            this.webView.loadUrl(url);

        // Without showProgress, progressBar stays null and setProgressVisible does nothing.
        if (showProgress)
            this.progressBar = new ProgressBar(activity);

        RelativeLayout layout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centers the bar over the WebView.
        p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        layout.addView(webView, rlp);
        if (progressBar != null)
            layout.addView(progressBar, p);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
        // Hides the bar before its reference is dropped.
        setProgressVisible(false);
        progressBar = null;
    }

    /**
     * Needs both the flag and an existing bar. A client callback that arrives after onDestroyView
     * is therefore ignored.
     */
    final void setProgressVisible(boolean isVisible) {
        if (showProgress && progressBar != null) {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
