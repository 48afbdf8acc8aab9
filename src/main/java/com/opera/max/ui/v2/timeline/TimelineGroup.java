/*
 * Maintains one section of the timeline: a time range, a UsageHistoryCache created by the owning
 * BaseTimelineView, and the TimeSpan items built from it. load stores the range and filter and
 * calls fetch, which replaces the fetcher and, if the group is expanded, activates it and calls
 * refresh. refresh exports the fetcher's stats and has the view build items. It puts a connection
 * row first for ranges containing now, closes the list with an origin placeholder or end marker,
 * and sets state and latestTime. setExpanded turns the fetcher on or off, and release drops it.
 */
package com.opera.max.ui.v2.timeline;

import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.DataCallback;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.UsageNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TimelineGroup {
		/**
		 * Null until the first refresh that builds items; getItemCount treats null as zero.
		 */
		private List 				items;
		private TimeRange 			range;
		private UsageHistoryCache 	fetcher;
		/**
		 * EMPTY when created, FETCHING from load onward until a refresh sets EMPTY or HAS_DATA.
		 */
		private LoadState 			state;
		private UsageFilter			filter;
		private long				latestTime;
		private boolean 			expanded;

		final BaseTimelineView timeline;
		/**
		 * Passed to every fetcher this group creates.
		 */
		private final DataCallback listener;

		private TimelineGroup(BaseTimelineView timeline) {
			this.timeline = timeline;
			state = LoadState.EMPTY;
			listener = new GroupCallback(this);
		}

		TimelineGroup(BaseTimelineView timeline, byte marker) {
			this(timeline);
		}

		public final void load(TimeRange range, UsageFilter filter) {
			state = LoadState.FETCHING;
			this.range = range;
			this.filter = filter;
			boolean dirty = fetch();
			if(dirty) {
				timeline.notifyDataChanged();
			}
		}

		public final TimeRange getRange() {
			return range;
		}

		public final TimeSpan getItem(int index) {
			assert index < items.size();
			return (TimeSpan)items.get(index);
		}

		public final LoadState getState() {
			return state;
		}

		public final int getItemCount() {
			return items == null? 0 : items.size();
		}

		/**
		 * Rebuilds only when a fetcher exists, something is marked dirty (the fetcher, the view's
		 * dirty flag or its needsRefresh flag) and the fetcher is active, and returns true only
		 * then. It clears the view's dirty flag, so groups refreshed later in the same pass rely
		 * on their own fetcher or needsRefresh.
		 */
		final boolean refresh() {
			boolean refreshed = false;
			if(fetcher != null) {
				boolean refresh = fetcher.isDirty() || timeline.dirty || timeline.needsRefresh;
				if(refresh) {
					if(fetcher.isActive()) {
						timeline.dirty = false;
						final Map map = new HashMap();
						final List wifis = new ArrayList();
						fetcher.exportTo(map, wifis);
						items = timeline.buildItems(map, wifis, timeline.showWifiTraffic);
						// Groups containing now get a connection row at the top, stamped with the
						// current time, unless the state is hidden.
						if(isUnbounded() && !timeline.connectionState.isHidden()) {
							items.add(0, new ConnectionItem(TimeRange.now(), timeline.connectionState));
						}
						updateAppStates();
						final long origin = timeline.getTimelineOrigin();

						// Close the timeline with a placeholder at its origin when the origin lies in the fetched period
						if(origin > 0 && fetcher.period != null && fetcher.period.contains(origin)) {
							if(!items.isEmpty()) {
								final TimeSpan last = (TimeSpan)items.get(items.size() - 1);
								final long begin = Math.min(origin, last.getStartTime());
								if((last.getStartTime() - begin) >= ((timeline.getFormat() == TimelineFormat.DAILY)? 60000L : 86400000L)
										&& (last.isApp()
											|| last.isStateChange()
											|| last.isPlaceholder())) {
									items.add(new TimeSpan(begin, last.getStartTime()));
								}
								items.add(PlaceholderItem.create(begin));
							} else {
								items.add(PlaceholderItem.create(origin));
							}
						} else if(!map.isEmpty()) {
							long min = TimeRange.now();
							if(!items.isEmpty()) {
								min = ((TimeSpan)items.get(items.size() - 1)).getStartTime();
							} else if(fetcher.period != null) {
								min = fetcher.period.getStart();
							}
							items.add(new TimeSpan(min, min));
			            }
						// A bounded group whose only item is the origin placeholder counts as
						// empty.
						boolean onlyOrigin = !isUnbounded()
										&& items.size() == 1
										&& ((TimeSpan)items.get(0)).isPlaceholder()
										&& ((PlaceholderItem)items.get(0)).isOrigin();
						state = (items.isEmpty() || onlyOrigin)? LoadState.EMPTY : LoadState.HAS_DATA;
			            updateLatestTime();
			            refreshed = true;
					}
				}
			}
			return refreshed;
		}

		/**
		 * Runs only for groups containing now. Each app item that is not a reserved uid and needs
		 * a usage check gets the UsageNotifier answer for its Android uid. Uids found allowed go
		 * into processedApps, which is checked against the looked-up app's uid before each new
		 * lookup.
		 */
		private void updateAppStates() {
			if(!isUnbounded()) {
				return;
			}

			Set processedApps = new HashSet();
			ApplicationManager appManager = ApplicationManager.getInstance(timeline.getContext());
			UsageNotifier un = UsageNotifier.getInstance();
			
			Iterator it = items.iterator();
			while(it.hasNext()) {
				TimeSpan item = (TimeSpan)it.next();
				if(!item.isApp()) {
					continue;
				}
				AppNode appItem = (AppNode)item;
				if(ApplicationManager.isReservedUid(appItem.getUid())
					|| !appItem.needsUsageCheck()) {
					continue;
				}
				final com.opera.max.web.AppNode app = appManager.getApp(appItem.getUid());
				if(app != null && !processedApps.contains(app.getUid())) {
					boolean isNotificationEnabled = un.isUsageAllowed(app.getAndroidUid());
					appItem.setUsageAllowed(isNotificationEnabled);
					if(isNotificationEnabled) {
						processedApps.add(appItem.getUid());
					}
				}
			}
		}

		/**
		 * Resets and replaces any old fetcher and sets the filter as its subscription. A collapsed
		 * group keeps an inactive fetcher and returns false; it also returns false with no range
		 * or when the view creates no fetcher.
		 */
		final boolean fetch() {
			if(range != null) {
			    if(fetcher != null) {
			        fetcher.reset();
			        fetcher = null;
			    }
			    if((fetcher = timeline.createFetcher(range, listener)) != null) {
			    	fetcher.setSubscription(filter);
			    	boolean refreshed = false;
			    	if(expanded) {
			    		fetcher.setActive(true);
			    		refreshed = refresh();
			    	}
			    	return refreshed;
			    }
			}
			return false;
		}

		/**
		 * Can be called before load; the flag is kept and applied when fetch creates a fetcher.
		 */
		public final void setExpanded(boolean expanded) {
			this.expanded = expanded;
			if(fetcher != null) {
				fetcher.setActive(expanded);
			}
		}

		/**
		 * Items and state are kept; only the fetcher is dropped.
		 */
		public final void release() {
			if(fetcher != null) {
				fetcher.reset();
				fetcher = null;
			}
		}

		public final long getLatestTime() {
			return latestTime;
		}

		/**
		 * Maximum getLastTime over app items only; 0 when there are none.
		 */
		private void updateLatestTime() {
			latestTime = 0;
			Iterator it = items.iterator();
			while(it.hasNext()) {
				TimeSpan item = (TimeSpan)it.next();
				if(!item.isApp()) {
					continue;
				}
				AppNode node = (AppNode)item;
				latestTime = Math.max(latestTime, node.getLastTime());
			}
		}

		final boolean isUnbounded() {
			return range == null || range.containsNow();
		}
}
