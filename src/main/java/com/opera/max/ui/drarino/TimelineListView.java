/*
 * Abstract expandable list that shows app traffic as a growing series of time groups. Subclasses
 * supply the range for each depth, the data cache, filtering and row views, while this class owns
 * the groups, the adapter and the listeners. setTimeSpan resets everything and adds the first
 * group, and the adapter adds each further group when the last header is bound. The listeners
 * registered in onFinishInflate refresh or reload groups, and REMOVE unregisters them. SHOW and
 * HIDE switch the group caches on and off, and every adapter refresh also posts the optional
 * TimelineListener task.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.WrapperListAdapter;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.ui.v2.timeline.ConnectionState;
import com.opera.max.ui.v2.timeline.TimelineListener;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.DataCallback;
import com.opera.max.web.DataChangeListener;
import com.opera.max.web.LocaleUtils;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineListView extends ExpandableListView implements CardListener {
	private TimeRange timeSpan;
	private UsageFilter filter;
	/**
	 * Tracks SHOW and HIDE. New groups copy it as their force-fetch flag, so caches stay inactive
	 * while hidden.
	 */
	private boolean groupsVisible;
	/**
	 * Ordered by depth: index i holds the range that findTimeSpan returned for level i.
	 */
	final List groups = new ArrayList();
	private TimelineListenerTask listener;
	/**
	 * Set by the network listener so loadGroupData reloads even a clean cache. It is cleared by
	 * the first group that reloads.
	 */
	boolean needsRefresh;
	private final Handler handler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Mirrors the SHOW_WIFI_TRAFFIC setting. WifiTrafficListener updates it before it reloads the
	 * groups.
	 */
	boolean wifiTraffic;
	private final SettingsListener wifiListener = new WifiTrafficListener(this);
	/**
	 * Starts as NO_CONNECTION, so the first non-null network counts as a change.
	 */
	private ConnectionState connectionType = ConnectionState.NO_CONNECTION;
	private final NetworkChangeListener networkListener = new TimelineNetworkListener(this);
	private final DataChangeListener dataListener = new TimelineDataListener(this);
	private TimeFormatObserver timeFormatListener;

	public TimelineListView(Context context) {
		super(context);
		initTimeFormatListener(context);
	}

	public TimelineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTimeFormatListener(context);
	}

	public TimelineListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTimeFormatListener(context);
	}

	/**
	 * Every constructor builds the observer here, so it records the clock format before
	 * onFinishInflate registers it.
	 */
	private void initTimeFormatListener(Context context) {
		timeFormatListener = new TimeFormatObserver(this, context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners are registered only here. Each one is unregistered again on REMOVE.
		AppSettings.getInstance(getContext()).addListener(wifiListener);
		LocaleUtils.getInstance().addListener(dataListener);
		TimeManager.getInstance().addListener(timeFormatListener);
		wifiTraffic = AppSettings.getInstance(getContext()).isEnabled(
				SettingKey.SHOW_WIFI_TRAFFIC);
		NetworkStateReceiver.getInstance(getContext()).addListener(networkListener);
		// Seeds connectionType so that later network events compare against the current network.
		updateConnectionType(NetworkStateReceiver.getInstance(getContext()).getActiveNetwork());
	}

	protected long getTimelineOrigin() {
		// Takes the earlier of the two times when both are positive. Otherwise it takes the
		// install time if that is positive, else the traffic value as is. For example, 500 and 300
		// give 300, 0 and 300 give 300, and 0 and 0 give 0.
		long origin = 0;
		long firstInstallTime = AppSettings.getInstance(getContext()).getFirstInstallTime();
		long firstTrafficTime = WebDataManager.getInstance(getContext()).getTotalUsage();
		if (firstInstallTime <= 0 || firstTrafficTime <= 0) {
			if (firstInstallTime <= 0) {
				origin = firstTrafficTime;
			} else {
				origin = firstInstallTime;
			}
		} else {
			origin = Math.min(firstInstallTime, firstTrafficTime);
		}
		return origin;
	}

	@Override
	public void onLifecycleEvent(LifecycleEvent state) {
		switch (state) {
		case REMOVE:
			AppSettings.getInstance(getContext()).removeListener(wifiListener);
			LocaleUtils.getInstance().removeListener(dataListener);
			TimeManager.getInstance().removeListener(timeFormatListener);
			NetworkStateReceiver.getInstance(getContext()).removeListener(networkListener);
			// Pending refreshes are cancelled and group caches reset, but the groups list itself
			// is kept.
			cancelRefresh();
			clearGroups();
			break;
		case SHOW:
			groupsVisible = true;
			setGroupsVisible(true);
			// After the caches are reactivated, picks up any data that changed while the list was
			// hidden.
			refreshGroupsData();
			break;
		case HIDE:
			groupsVisible = false;
			setGroupsVisible(false);
			break;
		default:
			break;
		}
	}

	public final void setTimeSpan(TimeRange span) {
		timeSpan = span;
		filter = null;
		// clearGroups must run before groups.clear, or the old caches would be dropped without
		// being reset. A fresh adapter is installed before depth 0 is added.
		clearGroups();
		groups.clear();
		onPrepare();
		cancelRefresh();
		setAdapter(new TimelineAdapter(this));
		addGroup();
	}

	public void setListener(TimelineListener value) {
		// Passing the current listener again does nothing. A different one cancels the old task
		// first, and null only removes it.
		if (listener != null) {
			if (listener.listener == value)
				return;
			listener.cancel();
			listener = null;
		}
		if (value != null)
			listener = new TimelineListenerTask(this, value);
	}

	protected void onPrepare() {
	}

	/**
	 * Returns the range at the given depth under the root span, or null when there is no deeper
	 * group.
	 */
	protected abstract TimeRange findTimeSpan(TimeRange root, int deep);

	protected static View.OnClickListener getItemOnClickListener() {
		return null;
	}

	private void setGroupsVisible(boolean value) {
		int count = groups.size();
		for (int i = 0; i < count; ++i) {
			TimelineGroup group = (TimelineGroup) groups.get(i);
			group.setForceFetch(value);
		}
	}

	private void clearGroups() {
		int count = groups.size();
		for (int i = 0; i < count; ++i) {
			TimelineGroup group = (TimelineGroup) groups.get(i);
			group.release();
		}
	}

	/**
	 * May return null, in which case the group stays without data.
	 */
	protected abstract AppUsageCache createDataFetcher(TimeRange range, DataCallback callback);

	protected abstract List filterData(List list);

	final void addGroup() {
		// The depth equals the current group count, so each call asks for the next range. The
		// filter is kept only for ranges that contain the current time.
		int level = groups.size();
		TimeRange span = findTimeSpan(timeSpan, level);
		if (span != null) {
			TimelineGroup group = new TimelineGroup(this);
			group.setForceFetch(groupsVisible);
			UsageFilter newFilter = filter;
			if (!span.containsNow()) {
				newFilter = null;
			}
			group.setTimeSpan(span, newFilter);
			groups.add(group);
			// group.setTimeSpan may already have refreshed before the group was in the list, so
			// this refresh is what makes it appear.
			refreshAdapter();
		}
	}

	final int getGroupCount() {
		return groups.size();
	}

	private void cancelRefresh() {
		handler.removeCallbacks(refreshRunnable);
	}

	final void refreshAdapter() {
		// Creates an adapter if none is set and otherwise notifies the existing one. The listener
		// task is posted on every call.
		TimelineAdapter adapter = getUpdatesAdapter();
		if (adapter == null)
			setAdapter(new TimelineAdapter(this));
		else
			adapter.refresh();
		if (listener != null)
			listener.post();
	}

	boolean updateConnectionType(NetworkInfo activeNetwork) {
		// Classifies the network as NO_CONNECTION, CONNECTED_TO_WIFI or CONNECTED_TO_OTHER.
		// Returns true only when that class differs from the stored one, so moving from one Wi-Fi
		// network to another returns false.
		boolean changed = false;
		ConnectionState newConnectionType = ConnectionState.NO_CONNECTION;
		if (activeNetwork == null) {
			newConnectionType = ConnectionState.NO_CONNECTION;
		} else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			newConnectionType = ConnectionState.CONNECTED_TO_WIFI;
		} else {
			newConnectionType = ConnectionState.CONNECTED_TO_OTHER;
		}
		if (newConnectionType != connectionType) {
			connectionType = newConnectionType;
			changed = true;
		}
		return changed;
	}

	final void refreshGroupsData() {
		boolean hasChanged = false;
		int count = groups.size();
		for (int i = 0; i < count; i++) {
			TimelineGroup group = (TimelineGroup) groups.get(i);
			// The |= lets every group load even after one has reported a change. The adapter is
			// refreshed once at the end.
			hasChanged |= group.loadGroupData();
		}
		if (hasChanged)
			refreshAdapter();
	}

	/**
	 * Unlike refreshGroupsData, this recreates every group's cache, and it is used after the Wi-Fi
	 * setting changes. Only groups with force-fetch on return data at once.
	 */
	protected final void reloadGroups() {
		boolean hasChanged = false;
		int count = groups.size();
		for (int i = 0; i < count; i++) {
			TimelineGroup group = (TimelineGroup) groups.get(i);
			hasChanged |= group.fetchData();
		}
		if (hasChanged)
			refreshAdapter();
	}

	private TimelineAdapter getUpdatesAdapter() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null)
			return null;
		if (adapter instanceof TimelineAdapter)
			return ((TimelineAdapter) adapter);
		// Any adapter that is not a TimelineAdapter is cast as a WrapperListAdapter around one.
		return (TimelineAdapter) (Object) ((WrapperListAdapter) adapter).getWrappedAdapter();
	}

	protected abstract View createChildView(LayoutInflater layoutinflater, View view, ViewGroup parent,
			AppTrafficItem item);

	protected abstract View createGroupView(LayoutInflater layoutinflater, View view, ViewGroup parent,
			long totalTraffic, int count, int index, TimeRange range);
}
