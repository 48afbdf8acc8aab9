/*
 * Sends a one-time statistics report that pairs the province and region fields, which
 * ReportScheduler fills before a lookup, with the pair the lookup returned or "NONE".
 */
package com.opera.max.report;

import android.content.Context;

import com.opera.max.util.StatisticsReporter;
import com.opera.max.vpn.BoostConfig;

public final class LocationReporter {

	Context context;
	String province;
	String region;
	/**
	 * Once set, every later report call does nothing, whether it comes from the response handler
	 * or the timeout task.
	 */
	boolean reported = false;

	public LocationReporter(Context context) {
		this.context = context;
	}

	final void report(String province, String region) {
		if (!reported){
			 Context context = this.context;
			 String clientId =  BoostConfig.getInstance().clientId;
			 StatisticsReporter.initTracker();
			 StatisticsReporter.reportClusterNotAvailable(this.province, this.region, province, region);
			 Context context2 = this.context;
			 StatisticsReporter.prepareTracker();
			 reported = true;
		}
	}
}
