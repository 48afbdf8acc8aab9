/*
 * Holds one time bucket of the timeline: its range, an optional usage filter, the AppUsageCache
 * that supplies per-app traffic, and the filtered items shown as children. setTimeSpan calls
 * fetchData, which replaces the cache and, when force-fetch is on, activates it and takes a first
 * snapshot through loadGroupData. Later cache notifications reach loadGroupData through
 * GroupDataCallback. The list's shared needsRefresh flag forces a reload even when the cache is
 * not dirty. release resets the cache when the group is discarded.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.timeline.LoadState;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.DataCallback;
import com.opera.max.web.UsageFilter;

import java.util.Iterator;
import java.util.List;

final class TimelineGroup {
	final TimelineListView owner;
	private AppUsageCache fetcher;
	private final DataCallback fetchCallback = new GroupDataCallback(this);
	private List items;
	TimeRange timeSpan;
	private UsageFilter filter;
	private LoadState loadState = LoadState.EMPTY;
	private boolean forceFetch;

	TimelineGroup(TimelineListView owner) {
		super();
		this.owner = owner;
	}

	public final void setTimeSpan(TimeRange range, UsageFilter filter) {
		// The state stays FETCHING until loadGroupData sets EMPTY or HAS_DATA.
		loadState = LoadState.FETCHING;
		timeSpan = range;
		this.filter = filter;
		if (fetchData())
			owner.refreshAdapter();
	}

	public final TimeRange getTimeSpan() {
		return timeSpan;
	}

	public final AppTrafficItem getChild(int index) {
		assert (index < items.size());
		return (AppTrafficItem) items.get(index);
	}

	public final LoadState getLoadState() {
		return loadState;
	}

	public final long getTotalTraffic() {
		// Sums the bytes of every item. For example, items of 100 and 250 bytes give 350, and the
		// result is 0 before the first snapshot.
		long total = 0;
		if (items != null) {
			Iterator<?> iterator = items.iterator();
			while (iterator.hasNext()) {
				AppTrafficItem item = (AppTrafficItem) iterator.next();
				total += item.getTotalBytes();
			}
		}
		return total;
	}

	public final int getChildCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * A snapshot is read only from an existing, active cache that is dirty or flagged by the
	 * owner. Clearing needsRefresh here means the first group that reloads consumes the flag, so
	 * later groups in the same pass reload only if their own cache is dirty.
	 */
	final boolean loadGroupData() {
		boolean hasData = false;
		if (fetcher != null && (fetcher.isDirty() || owner.needsRefresh)
				&& fetcher.isActive()) {
			owner.needsRefresh = false;
			List list = fetcher.takeSnapshot(false);
			// filterData's result becomes the children and must be non-null, because its size is
			// read next.
			items = owner.filterData(list);
			loadState = items.size() == 0 ? LoadState.EMPTY : LoadState.HAS_DATA;
			hasData = true;
		}
		return hasData;
	}

	/**
	 * Returns true only when a snapshot was taken. With no time span, or a null cache from the
	 * owner, the items are left as they were. Any old cache is reset and dropped before its
	 * replacement is created.
	 */
	public final boolean fetchData() {
		boolean hasData = false;
		if (timeSpan != null) {
			if (fetcher != null) {
				fetcher.reset();
				fetcher = null;
			}
			fetcher = owner.createDataFetcher(timeSpan, fetchCallback);
			if (fetcher != null) {
				fetcher.setSubscription(filter);
				if (forceFetch) {
					fetcher.setActive(true);
					hasData = loadGroupData();
				}
			}
		}
		return hasData;
	}

	/**
	 * The flag is stored so that a cache created later by fetchData is activated too.
	 */
	public final void setForceFetch(boolean forceFetch) {
		this.forceFetch = forceFetch;
		if (fetcher != null)
			fetcher.setActive(forceFetch);
	}

	public final void release() {
		if (fetcher != null) {
			fetcher.reset();
			fetcher = null;
		}
	}
}
