package com.opera.max.ui.v2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the page is handed to whichever app views such URLs.
 */
final class WebFragmentDownloadListener implements DownloadListener {
	final WebFragment fragment;

	WebFragmentDownloadListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
