package com.opera.max.ui.v2.timeline;

import com.opera.max.web.GeoIpListener;

/**
 * Once the geo-IP check is ready the rows are drawn again.
 */
final class GeoIpListenerImpl implements GeoIpListener {
	final BaseTimelineView timeline;

	GeoIpListenerImpl(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onChanged() {
		boolean ready = timeline.geoIpChecker.isReady();
		if (ready != timeline.geoIpReady) {
			timeline.geoIpReady = ready;
			BaseTimelineView.restartRefresh(timeline);
		}
	}
}
