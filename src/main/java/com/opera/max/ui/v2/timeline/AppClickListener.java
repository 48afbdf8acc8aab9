/*
 * Click handler that opens the app details screen for one app uid from a given start time, using
 * the timeline's context and marking the launch as coming from the timeline.
 */
package com.opera.max.ui.v2.timeline;

import android.view.View;

import com.opera.max.ui.v2.AppDetailsActivity;
import com.opera.max.util.AppDetailsTrigger;

final class AppClickListener implements View.OnClickListener {
	final MixedTimeline timeline;
	final int appUid;
	final long startTime;

	AppClickListener(MixedTimeline timeline, int appUid, long startTime) {
		this.timeline = timeline;
		this.appUid = appUid;
		this.startTime = startTime;
    }

	@Override
    public final void onClick(View v) {
	    AppDetailsActivity.launch(timeline.getContext(), appUid, startTime, true, AppDetailsTrigger.TIMELINE);
    }
	
}
