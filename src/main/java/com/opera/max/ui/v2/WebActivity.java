/*
 * Hosts a WebFragment for a URL. open packs the URL, title and progress flag into intent extras
 * keyed by WebPageMode names. onCreate reads them back into fields used by createFragment and sets
 * the action bar title when one was given.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WebActivity extends SingleFragmentActivity {
	private String url;
	private String title;
	private boolean showProgress;

	public static void open(Context context, String url, String title) {
		// The progress indicator is off by default.
		open(context, url, title, false);
	}

	public static void open(Context context, String url, String title, boolean showProgress) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(WebPageMode.URL.name(), url);
		intent.putExtra(WebPageMode.TITLE.name(), title);
		intent.putExtra(WebPageMode.SHOW_PROGRESS.name(), showProgress);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fields are filled before super.onCreate, so they are already set if createFragment is
		// called during it.
		Intent intent = getIntent();
		url = intent.getStringExtra(WebPageMode.URL.name());
		title = intent.getStringExtra(WebPageMode.TITLE.name());
		// A missing extra means no progress indicator.
		showProgress = intent.getBooleanExtra(WebPageMode.SHOW_PROGRESS.name(), false);

		super.onCreate(savedInstanceState);

		if (title != null) {
			getActionBar().setTitle(title);
		}
	}

	@Override
	public final Fragment createFragment() {
		return WebFragment.newInstance(url, showProgress);
	}
}
