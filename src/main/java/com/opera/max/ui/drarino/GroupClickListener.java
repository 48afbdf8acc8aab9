/*
 * Toggles a timeline group when its header is tapped. Opening a group first collapses the group
 * recorded in the adapter's shared selectedGroup index, then records the new one.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

final class GroupClickListener implements View.OnClickListener {
	final ViewGroup group;
	final boolean expanded;
	final int position;
	final TimelineAdapter adapter;

	GroupClickListener(TimelineAdapter adapter, ViewGroup viewgroup, boolean expanded, int position) {
		super();
		this.adapter = adapter;
		group = viewgroup;
		this.expanded = expanded;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ExpandableListView listView = (ExpandableListView) group;
		// The expanded flag was captured when the header was bound. A closed group collapses the
		// last selected one, opens itself, stores its position and scrolls to it.
		if (!expanded) {
			listView.collapseGroup(adapter.selectedGroup);
			listView.expandGroup(position);
			adapter.selectedGroup = position;
			listView.setSelectedGroup(position);
		} else {
			listView.collapseGroup(position);
		}
	}
}
