/*
 * Abstract expandable list that shows usage history as a run of TimelineGroup sections, each
 * covering a time range that the subclass picks in findRange. setRange drops the old groups and
 * loads the first one, and addGroup appends the next index until findRange returns null.
 * onFinishInflate registers listeners for settings, locale, time, usage, network and geo IP. The
 * REMOVE lifecycle event removes those listeners and releases every group's fetcher, while SHOW
 * and HIDE switch group fetching on and off. notifyDataChanged pushes each data change to the
 * GroupsAdapter and then posts the TimelineListener binding.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.WrapperListAdapter;

import com.opera.max.custom_views.PinnedExpandableListView;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.TimeRange;
import com.opera.max.web.DataCallback;
import com.opera.max.web.DataChangeListener;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.GeoIpListener;
import com.opera.max.web.IconsCache;
import com.opera.max.web.ItemCache;
import com.opera.max.web.LocaleUtils;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.UsageListener;
import com.opera.max.web.UsageNotifier;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseTimelineView extends PinnedExpandableListView implements CardListener {
	private TimeRange range;
	private TimeChangeListener timeListener;
	private UsageFilter filter;
	private ListenerBinding listenerBinding;
	/**
	 * TimelineGroup objects in display order; entry i holds the range that findRange returned for
	 * groupIndex i.
	 */
	final List groups = new ArrayList();
	boolean expanded;
	boolean showWifiTraffic;
	/**
	 * Makes TimelineGroup.refresh rebuild even when its fetcher is not dirty; it is cleared after
	 * a refresh that updated at least one group.
	 */
	boolean needsRefresh;

	TimelineEventHandler viewListenerBinding;
	/**
	 * Also makes TimelineGroup.refresh rebuild; the first group whose active fetcher exports data
	 * clears it.
	 */
	boolean dirty;	

	/**
	 * Group index last reported by TimelineScrollListener; -1 means none yet, so the first scroll
	 * always reports.
	 */
	int lastGroupIndex = -1;

	final Handler handler = new Handler();
	final Runnable refreshTask = new RefreshTask(this);

	private final SettingsListener settingsListener = new SettingsListenerImpl(this);
	private final UsageListener usageListener = new UsageListenerImpl(this);

	/**
	 * onFinishInflate replaces this with the active network's state before any refresh.
	 */
	ConnectionState connectionState = ConnectionState.NO_CONNECTION;
	private final NetworkChangeListener networkListener = new NetworkListenerImpl(this);
	private final GeoIpListener geoIpListener = new GeoIpListenerImpl(this);
	private final DataChangeListener dataChangeListener = new DataChangeListenerImpl(this);
	Runnable updateTask = new UpdateTask(this);
    GeoIpChecker geoIpChecker;
	boolean geoIpReady;

	/**
	 * Fed from the cache given to setIconsCache and cleared on REMOVE.
	 */
	protected final ItemCache iconsCache = new ItemCache(32);

	/**
	 * Removes any queued refreshTask before posting a new one, so repeated calls leave at most one
	 * pending on the handler.
	 */
	static void restartRefresh(BaseTimelineView timeline) {
		timeline.cancelPendingUpdate();
		timeline.handler.post(timeline.refreshTask);
	}

	/**
	 * Returns true only when the mapped ConnectionState differs from the current one.
	 */
	static boolean handleConnectionChange(BaseTimelineView timeline, NetworkInfo info) {
		return timeline.updateConnection(info);
	}

	/**
	 * Cancels the view's pending updateTask, then refreshes every group; needsRefresh is cleared
	 * and the adapter notified once, only if at least one group rebuilt its items.
	 */
	static void refreshNow(BaseTimelineView timeline) {
		timeline.removeCallbacks(timeline.updateTask);
		boolean updated = false;
		for(int i=0; i<timeline.groups.size(); ++i) {
			updated |= ((TimelineGroup)timeline.groups.get(i)).refresh();
		}
		if(updated) {
			timeline.needsRefresh = false;
			timeline.notifyDataChanged();
		}
	}

	/**
	 * True if any group has no range or a range that contains the current time; the loop stops at
	 * the first match.
	 */
	static boolean hasUnboundedGroup(BaseTimelineView timeline) {
		boolean found = false;
		for(int i=0; i<timeline.groups.size(); ++i) {
			if(((TimelineGroup)timeline.groups.get(i)).isUnbounded()) {
				found = true;
				break;
			}
		}
		return found;
	}

	public BaseTimelineView(Context context) {
		super(context);
		init(context);
	}

	public BaseTimelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseTimelineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors.
	 */
	private void init(Context context) {
		timeListener = new TimeChangeListener(this, context);
		geoIpChecker = new GeoIpChecker(context);
	}

	public void setIconsCache(IconsCache cache) {
		iconsCache.setSource(cache);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each registration here has a matching removal under REMOVE in onLifecycleEvent, and
		// both must stay in step.
		AppSettings.getInstance(getContext()).addListener(settingsListener);
		LocaleUtils.getInstance().addListener(dataChangeListener);
		TimeManager.getInstance().addListener(timeListener);
		UsageNotifier notifier = UsageNotifier.getInstance();
		notifier.hub.addListener(usageListener);
		setOnScrollListener(new TimelineScrollListener(this));
		showWifiTraffic = AppSettings.getInstance(getContext()).isEnabled(SettingKey.SHOW_WIFI_TRAFFIC);
		NetworkStateReceiver.getInstance(getContext()).addListener(networkListener);
		// Seeds connectionState from the active network; the changed flag is not needed here.
		updateConnection(NetworkStateReceiver.getInstance(getContext()).getActiveNetwork());
		geoIpChecker.addListener(geoIpListener);
		geoIpReady = geoIpChecker.isReady();
    }

	/**
	 * Returns the earlier of the install time and the getTotalUsage value when both are positive,
	 * otherwise the positive one; if neither is positive, the data value is returned as is.
	 * Example: install 1000 and data 800 give 800; install 0 and data 800 give 800.
	 */
	protected long getTimelineOrigin() {
	    long installTime = AppSettings.getInstance(getContext()).getFirstInstallTime();
	    long dataTime = WebDataManager.getInstance(getContext()).getTotalUsage();
	    long origin;
	    if(installTime > 0 && dataTime > 0) {
	    	origin = Math.min(installTime, dataTime);
	    }
	    else if(installTime > 0) {
	    	origin = installTime;
	    }
	    else {
	    	origin = dataTime;
	    }
	    return origin;
    }

	@Override
    public void onLifecycleEvent(LifecycleEvent event) {
		switch(event) {
		case REMOVE:
			AppSettings.getInstance(getContext()).removeListener(settingsListener);
			LocaleUtils.getInstance().removeListener(dataChangeListener);
			TimeManager.getInstance().removeListener(timeListener);
			geoIpChecker.stop();
			NetworkStateReceiver.getInstance(getContext()).removeListener(networkListener);
			UsageNotifier notifier = UsageNotifier.getInstance();
			notifier.hub.removeListener(usageListener);
			// Cancels the queued refreshTask and resets each group's fetcher; the groups stay in
			// the list, and a later release does nothing because release nulls the fetcher.
			cancelPendingUpdate();
			releaseGroups();
			iconsCache.clear();
			break;
		// Activates all fetchers but rebuilds only the first group at once, then schedules
		// updateTask one second later.
		case SHOW:
			expanded = true;
			setGroupsVisible(true);
			TimelineGroup firstGrp = groups.isEmpty()? null : (TimelineGroup)groups.get(0);
			boolean dirty = false;
			if(firstGrp != null) {
				dirty |= firstGrp.refresh();
			}
			if(dirty) {
				needsRefresh = false;
				notifyDataChanged();
			}
			postDelayed(updateTask, 1000);
			break;
		// Deactivates the fetchers; the built items stay in place.
		case HIDE:
			expanded = false;
			setGroupsVisible(false);
			break;
		}
    }

	/**
	 * Order matters: old fetchers are released before the list is cleared, the pending refresh is
	 * cancelled, and lastGroupIndex is reset so the next scroll reports group 0. A fresh adapter
	 * is set before addGroup loads the first range.
	 */
	public void setRange(TimeRange range, UsageFilter filter) {
		this.range = range;
		this.filter = filter;
		releaseGroups();
		groups.clear();
		onGroupsChanged();
		cancelPendingUpdate();
		lastGroupIndex = -1;
		setAdapter(new GroupsAdapter(this));
		addGroup();
	}

	/**
	 * Passing the current listener again does nothing; otherwise the old binding is cancelled
	 * first, and null only removes it.
	 */
	public void setListener(TimelineListener listener) {
		if(listenerBinding != null) {
			if(listenerBinding.listener == listener) {
				return;
			}
			listenerBinding.cancel();
			listenerBinding = null;
		}
		if(listener != null) {
			listenerBinding = new ListenerBinding(this, listener);
		}
	}

	/**
	 * Same pattern as setListener, except that the replaced binding has refresh called on it.
	 */
	public void setViewListener(IndexSelectListenerBase listener) {
		if(viewListenerBinding != null) {
			if(viewListenerBinding.listener == listener) {
				return;
			}
			viewListenerBinding.refresh();
			viewListenerBinding = null;
		}
		if(listener != null) {
			viewListenerBinding = new TimelineEventHandler(this, listener);
		}
	}

	/**
	 * Hook that setRange calls right after the group list is emptied; it does nothing by default.
	 */
	protected void onGroupsChanged() {
		
	}

	/**
	 * Returns null for any index outside the groups; the assert only trips on negatives when
	 * assertions are enabled.
	 */
	public final TimeRange getGroupRange(int index) {
		assert index >= 0;
		return index >= 0 && index < getGroupCount()? getGroup(index).getRange() : null;
	}

	public final boolean isEmpty() {
		GroupsAdapter adapter = getUpdatesAdapter();
		return adapter == null || adapter.getGroupCount() == 0;
	}

	/**
	 * Recreates each group's fetcher through fetch, which also rebuilds the items of expanded
	 * groups; the adapter is notified once if any group changed.
	 */
	protected final void refreshGroups() {
		boolean updated = false;
		for(int i=0; i<groups.size(); ++i) {
			TimelineGroup group = (TimelineGroup)groups.get(i);
			updated |= group.fetch();
		}
		if(updated) {
			notifyDataChanged();
		}		
	}

	/**
	 * If the set adapter is not a GroupsAdapter itself, one WrapperListAdapter level is unwrapped;
	 * any other adapter type fails the cast.
	 */
	private GroupsAdapter getUpdatesAdapter() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if(adapter == null) {
			return null;
		}
		return (adapter instanceof GroupsAdapter)? (GroupsAdapter)adapter : (GroupsAdapter)((WrapperListAdapter)adapter).getWrappedAdapter();
	}

	private void setGroupsVisible(boolean visible) {
		for(int i=0; i<groups.size(); ++i) {
			TimelineGroup group = (TimelineGroup)groups.get(i);
			group.setExpanded(visible);
		}
	}

	private void releaseGroups() {
		for(int i=0; i<groups.size(); ++i) {
			TimelineGroup group = (TimelineGroup)groups.get(i);
			group.release();
		}
	}

	/**
	 * Asks the subclass for the range at the next index, and null adds nothing. Only a range
	 * containing now gets the usage filter, so past ranges load unfiltered. load may notify before
	 * the group is in the list, so a second notify follows the add.
	 */
	final void addGroup() {
		int index = groups.size();
		final TimeRange groupRange = findRange(range, index);
		if(groupRange != null) {
			// The constructor ignores the byte argument.
			TimelineGroup grp = new TimelineGroup(this, (byte) 0);
			grp.setExpanded(expanded);
			grp.load(groupRange, groupRange.containsNow()? filter : null);
			groups.add(grp);
			notifyDataChanged();
		}
	}

	final TimelineGroup getGroup(int index) {
		assert index < groups.size();
		return (TimelineGroup)groups.get(index);
	}

	final int getGroupCount() {
		return groups.size();
	}

	/**
	 * Removes only refreshTask; updateTask is posted on the view and removed in refreshNow.
	 */
	final void cancelPendingUpdate() {
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Returns the range of group groupIndex inside range, or null when no such group exists.
	 */
	protected abstract TimeRange findRange(final TimeRange range, int groupIndex);
	protected abstract View newItemView(LayoutInflater inflater, View view, ViewGroup parent, LoadState state, TimeRange range);
	protected abstract UsageHistoryCache createFetcher(TimeRange range, final DataCallback listener);
	/**
	 * The returned list must accept inserts, because TimelineGroup.refresh adds a connection row
	 * at the front and closing items at the end.
	 */
	protected abstract List buildItems(final Map stats, final List placeholders, final boolean inclWifi);
	protected abstract TimelineFormat getFormat();
	protected View.OnClickListener getItemClickListener(TimeSpan item, TimeRange range) {return null;}
	
	/**
	 * Creates an adapter if none is set, otherwise notifies the existing one; in both cases the
	 * TimelineListener binding is then posted.
	 */
	final void notifyDataChanged() {
		GroupsAdapter adapter = getUpdatesAdapter();
		if(adapter == null) {
			setAdapter(new GroupsAdapter(this));
		} else {
			adapter.notifyChanged();
		}
		if(listenerBinding != null) {
			listenerBinding.post();
		}
	}

	/**
	 * Null info maps to NO_CONNECTION, TYPE_WIFI to CONNECTED_TO_WIFI and every other type to
	 * CONNECTED_TO_OTHER; the result is true only on a change.
	 */
	private boolean updateConnection(NetworkInfo info) {
		ConnectionState state;
		if(info == null) {
			state = ConnectionState.NO_CONNECTION;
		} else if(info.getType() == ConnectivityManager.TYPE_WIFI) {
			state = ConnectionState.CONNECTED_TO_WIFI;
		} else {
			state = ConnectionState.CONNECTED_TO_OTHER;
		}
		boolean changed = false;
		if(state != connectionState) {
			changed = true;
			connectionState = state;
		}
		return changed;
	}
}
