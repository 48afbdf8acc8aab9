/*
 * Click handler that starts the system's data roaming settings screen from the timeline view's
 * context.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * A roaming row opens the system's data roaming settings.
 */
final class RoamingClickListener implements View.OnClickListener {
	final MixedTimeline timeline;

	RoamingClickListener(MixedTimeline timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		// The view's context need not be an activity, and starting an activity from one that is
		// not requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		timeline.getContext().startActivity(intent);
	}
}
