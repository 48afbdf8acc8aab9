/*
 * Watches scrolling. When the group at the top of the visible list changes, it drops any pending
 * message on the view listener binding and sends message 0 with the group index as arg1.
 */
package com.opera.max.ui.v2.timeline;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.opera.max.util.LooperHandler;

final class TimelineScrollListener implements AbsListView.OnScrollListener {
	final BaseTimelineView timeline;

	TimelineScrollListener(BaseTimelineView timeline) {
		this.timeline = timeline;
    }

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Positions that do not map to a group or child come back as the null packed value and are
		// ignored.
		long packedPos = timeline.getExpandableListPosition(firstVisibleItem);
		if(packedPos != ExpandableListView.PACKED_POSITION_VALUE_NULL) {
			int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
			// Checking lastGroupIndex keeps scrolling within one group from sending again.
			if(groupPos >= 0 && groupPos != timeline.lastGroupIndex) {
				timeline.lastGroupIndex = groupPos;
				if(timeline.viewListenerBinding != null) {
					LooperHandler binding = timeline.viewListenerBinding;
					binding.cancelPending();
					binding.handler.sendMessage(binding.handler.obtainMessage(0, groupPos, 0, null));
			    }
			}
		}
	}
	
}
