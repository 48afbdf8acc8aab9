/*
 * Feeds the timeline's groups to an expandable list, reading counts and items from the timeline on
 * every call, so notifyChanged after a rebuild is what rebinds the list. Group rows are recycled
 * per load state and child rows per row kind; each child row is bound with its neighbours in the
 * group and given whatever click listener the timeline returns for it.
 */
package com.opera.max.ui.v2.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.opera.max.ui.drarino.DrarinoCardUsageMode;
import com.trafficctr.miui.R;

/**
 * One group per time range of the timeline, one child row per item, latest first. The group row
 * comes from the timeline; item rows are chosen by the item's kind.
 */
class GroupsAdapter extends BaseExpandableListAdapter {
	private static final int ROW_APP = 0;
	private static final int ROW_GAP = 1;
	private static final int ROW_STATE_CHANGE = 2;
	private static final int ROW_PLACEHOLDER = 3;
	private static final int ROW_CONNECTION = 4;

	final BaseTimelineView timeline;

	GroupsAdapter(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	final void notifyChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return timeline.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return timeline.getGroup(groupPosition).getItemCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return timeline.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return timeline.getGroup(groupPosition).getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, so they shift whenever items are added or removed.
		return false;
	}

	/**
	 * A recycled group row is only handed back for a group in the same load state.
	 */
	@Override
	public int getGroupTypeCount() {
		return LoadState.values().length;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// The ordinal keeps the type in the 0 to count-1 range the list needs.
		return timeline.getGroup(groupPosition).getState().ordinal();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TimelineGroup group = timeline.getGroup(groupPosition);
		return timeline.newItemView(LayoutInflater.from(parent.getContext()), convertView, parent, group.getState(), group.getRange());
	}

	@Override
	public int getChildTypeCount() {
		// Must stay equal to the number of ROW_ constants, which are the child types.
		return 5;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		TimeSpan item = timeline.getGroup(groupPosition).getItem(childPosition);
		// Checked in this order; an item that is none of the listed kinds, such as a plain gap,
		// takes the gap row.
		if (item.isActive()) {
			return ROW_APP;
		} else if (item.isStateChange()) {
			return ROW_STATE_CHANGE;
		} else if (item.isPlaceholder()) {
			return ROW_PLACEHOLDER;
		} else if (item instanceof ConnectionItem) {
			return ROW_CONNECTION;
		}
		return ROW_GAP;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TimelineGroup group = timeline.getGroup(groupPosition);
		TimeSpan item = group.getItem(childPosition);
		// Neighbours are null at the group's ends; the state-change row only learns whether it is
		// first or last.
		TimeSpan prev = childPosition > 0 ? group.getItem(childPosition - 1) : null;
		TimeSpan next = childPosition + 1 < group.getItemCount() ? group.getItem(childPosition + 1) : null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = convertView;
		// A recycled convertView comes from the same child type, so each cast matches the layout
		// inflated for that case.
		switch (getChildType(groupPosition, childPosition)) {
		case ROW_APP:
			if (view == null) {
				view = inflater.inflate(R.layout.v2_timeline_item_app, parent, false);
			}
			((TimelineItemApp) view).bind(DrarinoCardUsageMode.CARD_USAGE_BYTES, (AppNode) item, largestUsage(group), prev, next,
					timeline.iconsCache.get(timeline.getContext()));
			break;
		case ROW_STATE_CHANGE:
			if (view == null) {
				view = inflater.inflate(R.layout.v2_timeline_item_state_change, parent, false);
			}
			((TimelineItemStateChange) view).update((GroupNode) item, prev == null, next == null);
			break;
		// Placeholders made by create are origins, so their rows get false as the last argument.
		case ROW_PLACEHOLDER:
			if (view == null) {
				view = inflater.inflate(R.layout.v2_timeline_item_max_installed, parent, false);
			}
			((TimelineItemMaxInstalled) view).bindTime(item.getStartTime(), timeline.getFormat(), !((PlaceholderItem) item).isOrigin());
			break;
		case ROW_CONNECTION:
			if (view == null) {
				view = inflater.inflate(R.layout.v2_timeline_item_connection, parent, false);
			}
			// Wi-Fi draws as inactive and other networks as uncompressed; the top colour 0 leaves
			// the line above the dot empty.
			ConnectionState state = ((ConnectionItem) item).state;
			((TextView) view.findViewById(R.id.v2_timeline_item_connection_text)).setText(state == ConnectionState.CONNECTED_TO_WIFI
					? R.string.v2_timeline_connected_wifi : R.string.v2_timeline_connected_other);
			((TimelineSegment) view.findViewById(R.id.v2_timeline_item_segment)).setProps(SegmentProps.of(view.getContext(),
					state == ConnectionState.CONNECTED_TO_WIFI ? SegmentColor.INACTIVE : SegmentColor.UNCOMPRESSED, 0));
			break;
		default:
			if (view == null) {
				view = inflater.inflate(R.layout.v2_timeline_item_gap_large, parent, false);
			}
			((TimelineItemGapLarge) view).setDuration(item.getDuration());
			break;
		}
		// A recycled row keeps its old listener, so it is always reset, to null as well, and
		// clickability follows it.
		View.OnClickListener listener = timeline.getItemClickListener(item, group.getRange());
		view.setOnClickListener(listener);
		view.setClickable(listener != null);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Rows of a group share one scale: that of its largest app item.
	 */
	private static long largestUsage(TimelineGroup group) {
		// Items passing isActive are app nodes, merged ones included, so the cast holds. Example:
		// app items of 300 and 1200 bytes give 1200; with none, 0.
		long largest = 0;
		for (int i = 0; i < group.getItemCount(); i++) {
			TimeSpan item = group.getItem(i);
			if (item.isActive()) {
				largest = Math.max(largest, ((AppNode) item).getTraffic().getTotalBytes());
			}
		}
		return largest;
	}
}
