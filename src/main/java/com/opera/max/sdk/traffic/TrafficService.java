/*
 * Android service that answers cellular traffic queries over a binder, reading usage data through
 * WebDataManager. Each query first builds a TrafficFilter with buildQuery, and a null filter makes
 * the query return null. queryEntry and queryAllEntries read totals from an app-usage cache.
 * queryEntries either returns one total or splits a usage-history cache into time batches through
 * computeEntries. Each cache is released after its numbers are copied out, and onCreate sets up
 * the manager singletons and SdkSupport before onBind hands out a TrafficBinder.
 */
package com.opera.max.sdk.traffic;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.opera.max.sdk.SdkSupport;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ByteCounter;
import com.opera.max.web.ForegroundFilter;
import com.opera.max.web.NetworkType;
import com.opera.max.web.SavingsFilter;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.VpnStateManager;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint hint to use SparseArray for the int-keyed HashMaps built here.
 */
@SuppressLint("UseSparseArrays")
public class TrafficService extends Service {

    /**
     * Returns a map from Android uid to that app's cellular totals over from..to for every app,
     * since buildQuery gets uid -1. Items with a negative uid, an unknown node or an Android uid
     * of 0 are skipped. Two items that resolve to the same Android uid keep only the later one,
     * because put overwrites. The result is null when the filter can't be built.
     */
    static Map queryAllEntries(TrafficService service, String packageName, long from, long to,
            boolean includeAll) {
        HashMap map = null;
        TrafficFilter query = service.buildQuery(packageName, -1, includeAll);
        if (query != null) {
            AppUsageCache cache = WebDataManager.getInstance(service.getApplicationContext())
                    .queryAppUsage(TimeRange.between(from, to), query, null);
            // The loop below works on this list, so the cache is released only after every entry
            // has been copied out.
            List<AppTrafficItem> items = cache.updateSubscription();
            map = new HashMap();
            ApplicationManager appManager = ApplicationManager.getInstance(service.getApplicationContext());
            for (AppTrafficItem item : items) {
                if (item.getUid() >= 0) {
                    AppNode node = appManager.getApp(item.getUid());
                    if (node != null && node.getAndroidUid() != 0) {
                        TrafficEntry entry = new TrafficEntry();
                        entry.rxBytes = item.getRxBytes();
                        entry.txBytes = item.getTxBytes();
                        entry.totalBytes = item.getTotalBytes();
                        entry.uid = node.getAndroidUid();
                        map.put(entry.uid, entry);
                    }
                }
            }
            cache.release();
        }
        return map;
    }

    static void registerPackage(TrafficService service, String packageName) {
        WebDataManager.getInstance(service.getApplicationContext()).registerPackage(packageName, true);
    }

    static TrafficEntry[] queryEntries(TrafficService service, String packageName, int uid, long from,
            long to, long intervalMs, boolean includeAll) {
        TrafficEntry[] entries;
        // A single interval that covers the whole range needs no batching. For example, from 0 to
        // 1000 with an interval of 1000 gives a one-element array from queryEntry, or null when
        // queryEntry returns null.
        if (intervalMs >= to - from) {
            TrafficEntry entry = service.queryEntry(packageName, uid, from, to, includeAll);
            entries = entry == null ? null : new TrafficEntry[] { entry };
        } else {
            TrafficFilter query = service.buildQuery(packageName, uid, includeAll);
            if (query == null) {
                entries = null;
            } else {
                TimeRange timeRange = TimeRange.between(from, to);
                // The history cache supplies per-uid ByteCounter lists with first and last use
                // times, which computeEntries spreads over the batches.
                UsageHistoryCache cache = WebDataManager.getInstance(service.getApplicationContext())
                        .queryUsageHistory(timeRange, query, null);
                HashMap byteCountersMap = new HashMap();
                cache.getByteCounters(byteCountersMap, new ArrayList());
                // Entries carry the caller's uid, and the result is null if computeEntries hit an
                // exception.
                entries = computeEntries(uid, byteCountersMap, timeRange, intervalMs);
                cache.release();
            }
        }
        return entries;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TrafficBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // The results are discarded; these calls make the singletons exist before any query runs.
        ApplicationManager.getInstance(context);
        VpnStateManager.getInstance(context);
        WebDataManager.initialize(context);
        SdkSupport.init(context);
    }

    /**
     * Returns null when the package lookup yields -2, or when uid doesn't resolve to a
     * non-reserved app. An empty packageName leaves imsiId at -1. includeAll widens the savings
     * filter from ON to ANY.
     */
    private TrafficFilter buildQuery(String packageName, int uid, boolean includeAll) {
        int imsiId = -1;
        if (!TextUtils.isEmpty(packageName)) {
            WebDataManager dataManager = WebDataManager.getInstance(getApplicationContext());
            imsiId = dataManager.getImsiId(packageName);
        }

        TrafficFilter result = null;
        if (imsiId != -2) {
            SavingsFilter savingsFilter = includeAll ? SavingsFilter.ANY : SavingsFilter.ON;
            // Only carrier cellular traffic is counted, so every query here excludes other network
            // types.
            NetworkType[] networkTypes = new NetworkType[] {
                    NetworkType.CARRIER_CELLULAR
            };

            // uid -1 means all apps and passes -3 as the filter uid. Any other uid must resolve to
            // an app node first.
            if (uid == -1) {
                result = new TrafficFilter(
                        -3,
                        networkTypes,
                        ForegroundFilter.ANY, imsiId,
                        savingsFilter);
            } else {
                AppNode node = ApplicationManager.getInstance(getApplicationContext()).getApp(uid, 2);
                if (node != null && !ApplicationManager.isReservedUid(node.getUid())) {
                    // The filter uses the node's own uid, which is not always the caller's uid.
                    result = new TrafficFilter(
                            node.getUid(),
                            networkTypes,
                            ForegroundFilter.ANY, imsiId,
                            savingsFilter);
                }
            }
        }

        return result;
    }

    /**
     * Returns null only when the filter can't be built. If the cache has no items, the entry still
     * comes back with zero bytes. Only the first item is read. The entry's uid is the caller's uid
     * exactly as passed, including -1.
     */
    final TrafficEntry queryEntry(String packageName, int uid, long from, long to,
            boolean includeAll) {
        TrafficEntry entry = null;
        TrafficFilter query = buildQuery(packageName, uid, includeAll);
        if (query != null) {
            AppUsageCache cache = WebDataManager.getInstance(getApplicationContext())
                    .queryAppUsage(TimeRange.between(from, to), query, null);
            List<AppTrafficItem> items = cache.updateSubscription();
            entry = new TrafficEntry();
            entry.uid = uid;
            if (items.size() > 0) {
                AppTrafficItem item = items.get(0);
                entry.rxBytes = item.getRxBytes();
                entry.txBytes = item.getTxBytes();
                entry.totalBytes = item.getTotalBytes();
            }
            cache.release();
        }
        return entry;
    }

    /**
     * Adds skipProportion of each of the counter's byte counts. It is 1 for a counter that falls
     * at a single instant and the overlap fraction for a counter that spans an interval.
     */
    private static void accumulateEntry(TrafficEntry entry, ByteCounter counter,
            double skipProportion) {
        entry.rxBytes += skipProportion * counter.record.getRxBytes();
        entry.txBytes += skipProportion * counter.record.getTxBytes();
        entry.totalBytes += skipProportion * counter.record.getTotalBytes();
    }

    /**
     * Every batch gets the same uid and starts from zero bytes.
     */
    private static TrafficEntry[] newEntries(int uid, int numBatches) {
        TrafficEntry[] entries = new TrafficEntry[numBatches];
        for (int i = 0; i < numBatches; i++) {
            entries[i] = new TrafficEntry();
            entries[i].uid = uid;
        }
        return entries;
    }

    /**
     * Spreads each counter's bytes over fixed-width batches that start at the query start, in
     * proportion to time overlap. The batch count rounds up: 2500 ms with 1000 ms intervals gives
     * 3 batches, and the last one covers only 500 ms. A counter reaching past either end of the
     * range adds only its share inside the range. Any exception makes the whole result null.
     */
    static TrafficEntry[] computeEntries(int uid, Map byteCountersMap, TimeRange queryTimeRange,
            long intervalMs) {
        // Assertions run only when enabled. Otherwise a null queryTimeRange throws on the next
        // line, outside the try. A null byteCountersMap throws inside it, which makes the result
        // null.
        assert (byteCountersMap != null && queryTimeRange != null);
        int nBatches = (int) Math.ceil((double) queryTimeRange.getDuration() / intervalMs);
        TrafficEntry[] entries = newEntries(uid, nBatches);

        try {
            for (Object listObject : byteCountersMap.values()) {
                for (Object obj : (List) listObject) {
                    ByteCounter counter = (ByteCounter) obj;
                    // Use times are compared against the range start and end and divided by
                    // intervalMs, so they share the range's time units.
                    long counterFirstByte = counter.firstUse;
                    long counterLastByte = counter.lastUse;

                    // Skip counters out of the query time range
                    if (counterFirstByte < queryTimeRange.getEnd()) {

                        // For each counter, update the relative batches
                        int firstBatch = (int) Math.floor(
                                ((double) (counterFirstByte - queryTimeRange.getStart())
                                        / intervalMs));

                        // A counter whose first and last use are equal is a single instant and
                        // goes wholly into its batch. It is dropped when it lies before the range
                        // start and so gets a negative batch. Because it starts before the range
                        // end, its batch index stays below nBatches.
                        if (counterFirstByte == counterLastByte) {
                            if (firstBatch >= 0) {
                                accumulateEntry(entries[firstBatch], counter, 1);
                            }
                        } else {
                            // Rounding up makes sure a counter ending partway into a batch still
                            // reaches that batch. With start 0 and intervals of 1000, a counter
                            // from 500 to 1500 gives firstBatch 0 and lastBatch 2, so batches 0
                            // and 1 each get 0.5 of its bytes.
                            int lastBatch = (int) Math.ceil(
                                    ((double) (counterLastByte - queryTimeRange.getStart())
                                            / intervalMs));
                            // Clamping keeps the indices inside the array. With start 0 and
                            // intervals of 1000, a counter from -500 to 500 gives firstBatch -1
                            // and lastBatch 1. Only batch 0 is visited, and it gets (500 - 0) /
                            // 1000 = 0.5.
                            for (int i = Math.max(firstBatch, 0); i < Math.min(lastBatch, nBatches); i++) {
                                long intervalFrom = queryTimeRange.getStart() + (i * intervalMs);
                                long intervalTo = intervalFrom + intervalMs;
                                // The share is the overlap of this batch's window with the
                                // counter's span, divided by the whole span. The span is nonzero
                                // here because the equal case was handled above.
                                double tmp = (double) (Math.min(intervalTo, counterLastByte)
                                        - Math.max(intervalFrom, counterFirstByte))
                                        / (counterLastByte - counterFirstByte);
                                accumulateEntry(entries[i], counter, tmp);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Cast failures on map values or list elements also end up here, and any partly filled
            // batches are discarded.
            return null;
        }

        return entries;
    }
}
