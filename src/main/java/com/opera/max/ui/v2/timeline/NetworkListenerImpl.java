package com.opera.max.ui.v2.timeline;

import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;

/**
 * A new kind of connection changes the live row at the top, so the groups rebuild.
 */
final class NetworkListenerImpl implements NetworkChangeListener {
	final BaseTimelineView timeline;

	NetworkListenerImpl(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onNetworkChanged(NetworkInfo activeNetwork) {
		if (BaseTimelineView.handleConnectionChange(timeline, activeNetwork)) {
			timeline.needsRefresh = true;
			BaseTimelineView.refreshNow(timeline);
			BaseTimelineView.restartRefresh(timeline);
		}
	}
}
