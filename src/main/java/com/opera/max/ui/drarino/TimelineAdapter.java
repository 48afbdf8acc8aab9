/*
 * Presents the owning list's TimelineGroup objects as an expandable list. Each group becomes a
 * header showing total bytes, item count and time range, and each child becomes an AppTrafficItem
 * row, with the views built by the list's abstract builders. Binding the last header calls
 * addGroup, so groups are added one at a time as the user reaches the end. Ids are plain positions
 * and declared unstable, so each refresh rebinds by position.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.opera.max.web.AppTrafficItem;

final class TimelineAdapter extends BaseExpandableListAdapter {
	final TimelineListView owner;
	private final LayoutInflater inflater;
	/**
	 * Index of the group last opened through GroupClickListener. It starts at 0, so the first
	 * expansion collapses group 0, which does nothing if that group is closed.
	 */
	int selectedGroup = 0;

	public TimelineAdapter(TimelineListView owner) {
		super();
		this.owner = owner;
		inflater = (LayoutInflater) owner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getChildType(int p1, int p2) {
		return 0;
	}

	@Override
	public final int getGroupType(int p1) {
		return 0;
	}

	@Override
	public final int getChildTypeCount() {
		return 1;
	}

	@Override
	public final int getGroupTypeCount() {
		return 1;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		assert groupPosition < this.owner.groups.size();
		TimelineGroup group = (TimelineGroup) this.owner.groups.get(groupPosition);
		TimelineListView timelineListView = this.owner;
		LayoutInflater layoutInflater = this.inflater;
		group.getLoadState();
		long totalTraffic = group.getTotalTraffic();
		int childCount = group.getChildCount();
		View result = timelineListView.createGroupView(layoutInflater, convertView, parent, totalTraffic, childCount,
				groupPosition, group.getTimeSpan());
		result.setClickable(false);
		// A new listener is made on every bind so that it captures the current expanded state.
		// Setting a click listener makes the view clickable again after the line above.
		result.setOnClickListener(new GroupClickListener(this, parent, isExpanded, groupPosition));
		// reaching the last group loads the next one
		if ((groupPosition + 1) == getGroupCount()) {
			// For example, with 3 groups, binding position 2 asks for a range at depth 3. If
			// findTimeSpan returns null, no group is added and the list stops growing.
			this.owner.addGroup();
		}
		return result;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		AppTrafficItem data = (AppTrafficItem) getChild(groupPosition, childPosition);
		View result = owner.createChildView(inflater, convertView, parent, data);
		assert groupPosition < owner.groups.size();
		TimelineGroup group = (TimelineGroup) owner.groups.get(groupPosition);
		group.getTimeSpan();
		TimelineListView.getItemOnClickListener();
		// Child rows are forced non-clickable, and isChildSelectable returns false, so rows ignore
		// taps.
		if (result.isClickable()) {
			result.setClickable(false);
		}
		return result;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final int getGroupCount() {
		// Delegates to the owner, so the count always matches the groups list that addGroup
		// extends.
		return owner.getGroupCount();
	}

	@Override
	public final int getChildrenCount(int p1) {
		// Asserts run only when enabled. Otherwise an out-of-range index fails inside the list
		// lookup.
		assert p1 < this.owner.groups.size();
		return ((TimelineGroup) this.owner.groups.get(p1)).getChildCount();
	}

	@Override
	public final Object getGroup(int p1) {
		assert p1 < this.owner.groups.size();
		return this.owner.groups.get(p1);
	}

	@Override
	public final Object getChild(int p1, int p2) {
		assert p1 < this.owner.groups.size();
		return ((TimelineGroup) this.owner.groups.get(p1)).getChild(p2);
	}

	@Override
	public final long getGroupId(int p1) {
		return p1;
	}

	@Override
	public final long getChildId(int p1, int p2) {
		// Child ids repeat across groups (child 0 of every group has id 0), which matches
		// hasStableIds returning false.
		return p2;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int p1, int p2) {
		return false;
	}
}
