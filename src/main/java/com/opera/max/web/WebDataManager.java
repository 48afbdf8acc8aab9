/*
 * Records traffic and answers usage queries through one process-wide instance. Loading, state
 * changes, counter updates, traffic flushes and queries all run on one single-thread executor, in
 * submission order. Recorded traffic gathers in pendingUsage under pendingLock, and only the
 * record that makes the list non-empty submits flushTask. Each query creates a result object and,
 * if a callback is given, registers it under cacheLock; it then returns at once, or waits for its
 * task when there is no callback.
 */
package com.opera.max.web;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.opera.max.AppSettings;
import com.opera.max.BoostApplication;
import com.opera.max.traffic.ReadyEvent;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WebDataManager {
	/**
	 * Guards cache, the registry of result objects and their callbacks. Every register, readiness
	 * check and dispatch in this class takes it.
	 */
	final Object cacheLock = new Object();
	final UsageCacheRegistry cache = new UsageCacheRegistry();
	final WebUsageStore statsStore;
	final AppTransferTracker usageStore;

	private static WebDataManager instance;
	private final Context appContext;
	private final ApplicationManager appManager;
	private final AppUsageTracker usageTracker;
	/**
	 * One worker thread, so tasks run one at a time in submission order. A blocking query called
	 * from this thread would wait forever on a task queued behind itself.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Runnable flushTask;
	private final Runnable refreshTask;
	private NetworkStateTracker stateTracker;
	private boolean eventReceived;
	private String currentImsi;
	private final Object pendingLock = new Object();
	/**
	 * Replaced as a whole by drainPendingUsage and touched only under pendingLock.
	 */
	private List<TrafficRecord> pendingUsage = new ArrayList<TrafficRecord>();

	static void notifyStateChanged(WebDataManager manager, NetworkState state) {
		synchronized (manager.cacheLock) {
			manager.cache.dispatchState(state);
		}
	}

	/**
	 * Usage is dispatched under cacheLock; transfers are recorded in usageStore after the lock is
	 * released.
	 */
	static void notifyUsage(WebDataManager manager, Map map) {
		synchronized (manager.cacheLock) {
			manager.cache.dispatchUsage(map);
		}
		manager.usageStore.recordTransfers(map);
	}

	/**
	 * stateTracker stays null until initState runs, and both creation paths run it before
	 * releasing the class lock. This matters because the traffic methods dereference it.
	 */
	public static synchronized WebDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new WebDataManager(context);
			instance.initState();
		}
		return instance;
	}

	public static synchronized WebDataManager getDefaultInstance() {
		return getInstance(BoostApplication.getAppContext());
	}

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new WebDataManager(context);
			instance.initState();
		}
	}

	/**
	 * InitialLoadTask is the first task submitted to the executor, so it runs before any state
	 * change or query. statsStore is assigned before it is queued.
	 */
	private WebDataManager(Context context) {
		appContext = context.getApplicationContext();
		appManager = ApplicationManager.getInstance(context);
		currentImsi = AppSettings.getInstance().getImsi();
		EventBusHelper.register(this);
		statsStore = new WebUsageStore(appContext);
		executor.submit(new InitialLoadTask(this));
		usageTracker = new AppUsageTracker(context, appManager);
		usageStore = new AppTransferTracker(context);
		flushTask = new FlushTask(this);
		refreshTask = new ScheduledRefreshTask(this);
		DataUsageMaintenanceScheduler.schedule(context);
	}

	/**
	 * Leftover mobile rx and tx from TrafficAdjuster are booked before the current state is
	 * restored. Example: rx 500, tx 0 makes pending true, so a cellular state with unknown roaming
	 * is submitted and the bytes are recorded. A freshly stamped copy of the current state follows
	 * unless it equals the cellular one. When both are 0, only the current state is submitted.
	 */
	private void initState() {
		stateTracker = new NetworkStateTracker(appContext, this);
		TrafficAdjuster adjuster = TrafficAdjuster.getInstance(appContext);
		long rx = adjuster.getMobileRxTotal();
		long tx = adjuster.getMobileTxTotal();
		boolean pending = rx > 0 || tx > 0;
		NetworkState s = stateTracker.getState();
		if (pending) {
			// leftover mobile counters are booked on a cellular state before the current one is restored
			NetworkState cellular = new NetworkState(TimeRange.now(), NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_UNKNOWN, false, false);
			onStateChanged(cellular);
			recordTraffic(0, -2, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_UNKNOWN, rx, rx, tx);
			if (!s.sameAs(cellular)) {
				onStateChanged(s.copy());
			}
		} else {
			onStateChanged(s);
		}
	}

	/**
	 * Returns true only for the record that makes the list size 1, so one flush is scheduled per
	 * batch. Example: an empty list becomes size 1 and gives true; a second add before a drain
	 * gives size 2 and false.
	 */
	private boolean enqueuePending(int uid, NetworkType type, RoamingType roaming, boolean fg, int kind, long amount, long rx, long tx) {
		boolean scheduleTask;
		synchronized (pendingLock) {
			TrafficRecord rec = new TrafficRecord(uid, type, roaming, fg, kind, amount, rx, tx);
			pendingUsage.add(rec);
			scheduleTask = pendingUsage.size() == 1;
		}
		return scheduleTask;
	}

	/**
	 * Returns null when nothing is pending; otherwise it returns the whole list and leaves a new
	 * empty one. After the swap, the next enqueue schedules a new flush.
	 */
	final List<TrafficRecord> drainPendingUsage() {
		synchronized (pendingLock) {
			List<TrafficRecord> result = null;
			if (pendingUsage.size() != 0) {
				result = pendingUsage;
				pendingUsage = new ArrayList<TrafficRecord>();
			}
			return result;
		}
	}

	public final NetworkStateTracker getStateTracker() {
		return stateTracker;
	}

	/**
	 * Marks the store ready, then pushes the stored currentImsi to statsStore. Before this event,
	 * store lookups and network updates in this class are skipped.
	 */
	public void onEvent(ReadyEvent e) {
		eventReceived = true;
		if (!TextUtils.isEmpty(currentImsi)) {
			statsStore.updateNetwork(currentImsi);
		}
	}

	/**
	 * With usage set, a new value is accepted only if it is in RoamingStateMonitor.simOperators, or the
	 * store's lookup for it is not -2, or the ready event has not come yet. An unchanged value is
	 * never rewritten.
	 */
	public final synchronized void setCurrentImsi(String imsi, boolean usage) {
		boolean update = true;
		if (usage) {
			RoamingStateMonitor settings = RoamingStateMonitor.
					getInstance(appContext);
			boolean exists = false;
			// An empty value, or a missing simOperators list, never counts as present.
			if (!TextUtils.isEmpty(imsi) && settings.simOperators != null) {
				for (String id: settings.simOperators) {
					if (!TextUtils.isEmpty(id) && TextUtils.equals(id, imsi)) {
						exists = true;
						break;
					}
				}
			}
			boolean scanned = !eventReceived || statsStore.lookupNetwork(imsi) != -2;
			update = exists || scanned;
		}
		// The new value is saved to AppSettings even before the ready event. onEvent later pushes
		// it to statsStore.
		if (update && !TextUtils.equals(imsi, currentImsi)) {
			currentImsi = imsi;
			AppSettings.getInstance().setImsi(imsi);
			if (eventReceived) {
				statsStore.updateNetwork(imsi);
			}
		}
	}

	public final int getCurrentImsiId() {
		return getImsiId(currentImsi);
	}

	/**
	 * Returns -2 until the ready event, then whatever the store's lookup gives. getCurrentImsiId
	 * follows the same rule.
	 */
	public final int getImsiId(String imsi) {
		return eventReceived ? statsStore.lookupNetwork(imsi) : -2;
	}

	public final void onStateChanged(NetworkState newState) {
		executor.submit(new StateChangeTask(this, newState));
	}

	public final void recordCounters(TrafficCounters counters) {
		executor.submit(new CountersUpdateTask(this, counters));
	}

	public final void recordAppTraffic(String pkg, long timestamp, long rx, long tx) {
		recordAppUsage(3, pkg, timestamp, rx, tx);
	}

	public final void recordAppTrafficSimple(String pkg, long timestamp, long size) {
		int kind = stateTracker.getState().wifi ? 1 : 0;
		recordAppUsage(kind, pkg, timestamp, timestamp, size);
	}

	public final void recordNetworkTraffic(int uid, NetworkInfo network, RoamingState roaming, long timestamp, long size) {
		AppNode app = appManager.getApp(uid, 3);
		assert app != null;
		uid = (app != null) ? app.getUid() : 0;
		recordTraffic(0, uid, NetworkTypeMapper.toCarrierType(network),
				NetworkTypeMapper.toRoamingState(roaming), timestamp, timestamp, size);
	}

	public final void recordCarrierTraffic(RoamingState roaming, boolean vpn, long timestamp, long size) {
		recordTraffic(vpn ? 1 : 0, -1,
				NetworkType.CARRIER_CELLULAR, NetworkTypeMapper.toRoamingState(roaming), timestamp, timestamp, size);
	}

	/**
	 * Uses the tracker's current type and roaming type, so the traffic is booked on the network in
	 * effect when it is reported. A missing app falls back to uid 0 when assertions are off.
	 */
	private void recordAppUsage(int kind, String pkg, long timestamp, long rx, long tx) {
		AppNode app = appManager.getApp(pkg, 3);
		assert app != null;
		int uid = (app != null) ? app.getUid() : 0;
		NetworkState s = stateTracker.getState();
		recordTraffic(kind, uid, s.type, s.roamingType, timestamp, rx, tx);
	}

	/**
	 * Negative timestamp, rx or tx values are clamped to 0, and a call where all three are 0
	 * records nothing. Example: timestamp -5, rx 0, tx 0 becomes all zero and returns early.
	 */
	private void recordTraffic(int kind, int uid, NetworkType type, RoamingType roaming, long timestamp, long rx, long tx) {
		if (timestamp < 0) timestamp = 0;
		if (rx < 0) rx = 0;
		if (tx < 0) tx = 0;
		assert timestamp > 0 || rx > 0 || tx > 0;
		if (timestamp == 0 && rx == 0 && tx == 0) {
			return;
		}
		// True only for a non-reserved uid equal to the one returned by ForegroundAppMonitor's
		// onStarted().
		boolean foreground = !ApplicationManager.isReservedUid(uid)
				&& uid == ForegroundAppMonitor.getInstance(appContext).onStarted();
		appManager.resetApp(uid);
		// Only the first record of a batch submits flushTask; later ones just join the pending
		// list.
		boolean scheduleTask = enqueuePending(uid, type, roaming, foreground, kind, timestamp, rx, tx);
		if (scheduleTask) {
			executor.submit(flushTask);
		}
	}

	/**
	 * Returns true at the first uid with a transfer in usageStore or activity in usageTracker. An
	 * empty array gives false.
	 */
	public final boolean anyUidActive(int[] array) {
		for (int uid: array) {
			if (usageStore.isTransferred(uid) || usageTracker.isActive(uid)) {
				return true;
			}
		}
		return false;
	}

	public final long getTotalUsage() {
		return usageStore.getFirstTransferTime();
	}

	public final TotalUsageCache getCounters(DataCallback callback) {
		final TotalUsageCache result = new TotalUsageCache();
		synchronized (cacheLock) {
			cache.register(result, callback);
		}
		return result;
	}

	public final boolean isRecordReady(UsageCacheBase result) {
		if (result != null) {
			synchronized (cacheLock) {
				return cache.isReady(result);
			}
		}
		return false;
	}

	public final void refresh() {
		executor.submit(new RefreshTask(this));
	}

	public final AppUsageCache queryAppUsage(TimeRange period, TrafficFilter filter, DataCallback callback) {
		return queryAppUsage(period, filter, callback, false);
	}

	/**
	 * With a callback, the result is registered before its task is submitted and is returned at
	 * once. Without one, the call blocks until the task ends, so it must run off the executor
	 * thread. flush is passed to the task as includeCurrent.
	 */
	public final AppUsageCache queryAppUsage(TimeRange period, TrafficFilter filter, DataCallback callback, boolean flush) {
		assert period != null;
		final AppUsageCache result = new AppUsageCache(period, filter);
		if (callback != null) {
			synchronized (cacheLock) {
				cache.register(result, callback);
			}
		}
		Future<?> future = executor.submit(new SeriesQueryTask(this, result, period, filter, flush));
		if (callback == null) {
			awaitFuture(future);
		}
		return result;
	}

	/**
	 * Always blocks. The result starts with an empty SparseArray and keeps it if the task is
	 * skipped or throws.
	 */
	public final UidUsageResult queryUsageMap(TimeRange period, TrafficFilter filter) {
		assert period != null;
		UidUsageResult result = new UidUsageResult(new SparseArray<>());
		Future<?> future = executor.submit(new IndexedQueryTask(this, result, period, filter));
		awaitFuture(future);
		return result;
	}

	public final UsageHistoryCache queryUsageHistory(TimeRange period, TrafficFilter filter, DataCallback callback) {
		assert period != null;
		final UsageHistoryCache result = new UsageHistoryCache(period, filter);
		if (callback != null) {
			synchronized (cacheLock) {
				cache.register(result, callback);
			}
		}
		Future<?> future = executor.submit(new RangeQueryTask(this, result, period, filter));
		if (callback == null) {
			awaitFuture(future);
		}
		return result;
	}

	/**
	 * Marks the cache pending before submitting, registers no callback and always waits.
	 */
	public final ItemListCache queryItemList(TimeRange period) {
		assert period != null;
		final ItemListCache result = new ItemListCache(period);
		result.markPending();
		Future<?> future = executor.submit(new SnapshotTask(this, result, period));
		awaitFuture(future);
		return result;
	}

	/**
	 * Registering before submitting means the callback is in place before the load can run.
	 */
	public final CounterSnapshot queryCounterSnapshot(TimeRange period, TrafficFilter filter, DataCallback callback) {
		assert period != null;
		final CounterSnapshot result = new CounterSnapshot(period, filter);
		if (callback != null) {
			synchronized (cacheLock) {
				cache.register(result, callback);
			}
		}
		Future<?> future = executor.submit(new BlockingQueryTask(this, result, period, filter));
		if (callback == null) {
			awaitFuture(future);
		}
		return result;
	}

	public final ListSnapshot queryListSnapshot(TimeRange period, PeriodType periodType, TrafficFilter filter, DataCallback callback) {
		assert period != null;
		final ListSnapshot result = new ListSnapshot(period, filter);
		if (callback != null) {
			synchronized (cacheLock) {
				cache.register(result, callback);
			}
		}
		Future<?> future = executor.submit(new MapQueryTask(this, result, period, periodType, filter));
		if (callback == null) {
			awaitFuture(future);
		}
		return result;
	}

	// Names the callers use for the queries above.
	public final void registerPackage(String app, boolean usage) {
		setCurrentImsi(app, usage);
	}

	public final CounterSnapshot getCounters(TimeRange period, TrafficFilter filter, DataCallback callback) {
		return queryCounterSnapshot(period, filter, callback);
	}

	public final ItemListCache getItemListCache(TimeRange period) {
		return queryItemList(period);
	}

	public final ListSnapshot getListSnapshot(TimeRange period, PeriodType periodType, TrafficFilter filter, DataCallback callback) {
		return queryListSnapshot(period, periodType, filter, callback);
	}

	/**
	 * Interrupts are logged and the thread's interrupt flag is restored. Execution failures and
	 * cancellation are logged and give false. Every caller ignores the result and returns its
	 * object either way, so that object may be unloaded.
	 */
	private static boolean awaitFuture(Future<?> task) {
		try {
			task.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return false;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return false;
		} catch (CancellationException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
