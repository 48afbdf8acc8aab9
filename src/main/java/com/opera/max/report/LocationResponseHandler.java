/*
 * Turns the outcome of the HTTP location lookup into one LocationReporter.report call per
 * callback. A 200 body is split into province and region, while any other status or a failure
 * reports "NONE" for both.
 */
package com.opera.max.report;

import android.text.TextUtils;

import org.apache.http.Header;

final class LocationResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final LocationReporter reporter;

	LocationResponseHandler(LocationReporter reporter) {
		this.reporter = reporter;
	}

	@Override 
	public final void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		String province = null;
		String region = null;

		if (statusCode == 200) {
			String s = new String(responseBody).trim();
			// A body "p|r " gives "p" and "r". A body without '|' gives only a province, so the
			// region falls back to "NONE". An empty body makes both "NONE".
			String[] values = s.split("\\|");

			if (values.length > 0) province = values[0].trim();
			if (values.length > 1) region = values[1].trim();

			if (TextUtils.isEmpty(province)) province = "NONE";
			if (TextUtils.isEmpty(region)) region = "NONE";

			reporter.report(province, region);
		} else {
			reporter.report("NONE", "NONE");
		}
	}

	@Override 
	public final void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
		reporter.report("NONE", "NONE");
	}
}
