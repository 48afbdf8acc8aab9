/*
 * Checks WebDataManager's usage bookkeeping end to end. Yesterday's usage is written straight to a
 * TrafficStore and today's is reported through recordNetworkTraffic; both are read back through
 * the timeline, ranking, detail and daily-list queries, then through a new WebUsageStore after a
 * refresh. Small static helpers turn each query result into one byte total per uid or per filter.
 * The smaller tests pin down where SlotAllocator starts buckets, that foreground and background
 * totals match before and after pending records are flushed, and that two saves to one bucket
 * around an IMSI resolution are both kept.
 */
package com.opera.max.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.opera.max.traffic.TrafficStore;
import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Usage of two apps on cellular and Wi-Fi over yesterday and today, read back as the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class WebDataManagerTest {
    /**
     * Domain filter for cellular usage only; passing null instead takes every network.
     */
    static final NetworkType[] CELLULAR = {NetworkType.CARRIER_CELLULAR};

    @Test
    public void usageIsSummedFilteredAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.a", 10101);
        install(app, "com.example.b", 10102);
        ApplicationManager apps = ApplicationManager.getInstance(app);
        // Rescans so the manager lists both installs before getApp is asked for their uids.
        apps.rescanPackages();
        int a = apps.getApp("com.example.a", 3).getUid();
        int b = apps.getApp("com.example.b", 3).getUid();

        // Yesterday's usage, as an earlier run of the app stored it.
        long today = TimeRange.startOfToday();
        long yesterday = TimeRange.addDays(today, -1);
        TrafficStore earlier = new TrafficStore(app);
        earlier.beginTransaction();
        // One hour into yesterday: a's cellular record totals 1000 + 100 = 1100 bytes and b's
        // Wi-Fi one 3000 + 300 = 3300; the false flag marks background use, as the foreground test
        // below shows.
        earlier.saveTraffic(yesterday + 3600000L, new ByteCounter(yesterday + 3600000L,
                new TrafficRecord(a, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, false, 0, 1000, 1000, 100)));
        earlier.saveTraffic(yesterday + 3600000L, new ByteCounter(yesterday + 3600000L,
                new TrafficRecord(b, NetworkType.CARRIER_WIFI, RoamingType.ROAMING_HOME, false, 0, 3000, 3000, 300)));
        earlier.setTransactionSuccessful();
        earlier.endTransaction();
        earlier.release();

        // Today's usage comes in through the manager, by system uid.
        WebDataManager manager = WebDataManager.getInstance(app);
        NetworkInfo cell = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Each report adds the received plus sent bytes for the uid on that network: a gets 2000 +
        // 200 = 2200 on cellular and 4000 + 400 = 4400 on Wi-Fi, 6600 in all today.
        manager.recordNetworkTraffic(10101, cell, RoamingState.ROAMING_NO, 2000, 200);
        manager.recordNetworkTraffic(10101, wifi, RoamingState.ROAMING_NO, 4000, 400);
        // Two reports of one app on one network are summed once.
        manager.recordNetworkTraffic(10102, cell, RoamingState.ROAMING_NO, 5000, 500);
        // b's cellular total today is 5500 + 3300 = 8800.
        manager.recordNetworkTraffic(10102, cell, RoamingState.ROAMING_NO, 3000, 300);

        // Home timeline: today's counters only, all networks or cellular only.
        assertEquals(6600, timeline(manager, TimeRange.todayRange(), null, a));
        assertEquals(8800, timeline(manager, TimeRange.todayRange(), null, b));
        // Filtering out Wi-Fi leaves only a's cellular 2200.
        assertEquals(2200, timeline(manager, TimeRange.todayRange(), CELLULAR, a));

        // Monthly ranking over both days, cellular only.
        TimeRange twoDays = new TimeRange(yesterday, TimeRange.addDays(today, 1) - yesterday);
        SparseArray entries = manager.queryAppUsage(twoDays, TrafficFilter.forDomains(CELLULAR), null).getEntries();
        // a has 1100 from yesterday plus 2200 from today; b has only today's 8800, since its usage
        // yesterday was on Wi-Fi.
        assertEquals(3300, ((AppTrafficItem) entries.get(a)).getTotalBytes());
        assertEquals(8800, ((AppTrafficItem) entries.get(b)).getTotalBytes());

        // App details: one app over both days, and per day.
        assertEquals(7700, details(manager, twoDays, TrafficFilter.forApp(a, null)));
        assertEquals(3300, details(manager, twoDays, TrafficFilter.forApp(a, CELLULAR)));
        assertEquals(12100, details(manager, twoDays, TrafficFilter.forApp(b, null)));
        List<PeriodRecord> days = manager.queryListSnapshot(twoDays, PeriodType.DAILY,
                TrafficFilter.forApp(a, null), null).updateSubscription();
        // One record per day, newest first: today's 6600, then yesterday's 1100.
        assertEquals(2, days.size());
        assertEquals(6600, days.get(0).getTotalBytes());
        assertEquals(1100, days.get(1).getTotalBytes());

        // Written out, a new store reads the same.
        manager.refresh();
        details(manager, twoDays, null);
        WebUsageStore restarted = new WebUsageStore(app);
        assertEquals(7700, restarted.getTotal(twoDays, TrafficFilter.forApp(a, null)).getTotalBytes());
        assertEquals(12100, restarted.getTotal(twoDays, TrafficFilter.forApp(b, null)).getTotalBytes());
        restarted.release();

        // A shown timeline hears of new usage on the main thread.
        final int[] changes = {0};
        // The callback counts change notices; they arrive on the main thread, so they only show
        // after the looper is idled.
        UsageHistoryCache live = manager.queryUsageHistory(TimeRange.todayRange(), null, new DataCallback() {
            @Override
            public void onDataChanged() {
                changes[0]++;
            }
        });
        details(manager, twoDays, null);
        live.setActive(true);
        live.exportTo(new HashMap(), new ArrayList());
        // Adds 550 more bytes on Wi-Fi for b, inside today's range.
        manager.recordNetworkTraffic(10102, wifi, RoamingState.ROAMING_NO, 500, 50);
        details(manager, twoDays, null);
        ShadowLooper.idleMainLooper();
        // Exactly one notice for the one report.
        assertEquals(1, changes[0]);
        Map buckets = new HashMap();
        live.exportTo(buckets, new ArrayList());
        // b's earlier 8800 plus the 550 just reported.
        assertEquals(9350, sum(buckets, b));
    }

    @Test
    public void bucketsEndAtDayStartAndAtStateChange() {
        long midnight = TimeRange.startOfToday();
        SlotAllocator slots = new SlotAllocator();
        TrafficRecord record = new TrafficRecord(1, NetworkType.CARRIER_WIFI, RoamingType.ROAMING_HOME, true, 0, 1, 1, 1);
        // A time 1 s before midnight falls in the bucket that starts BUCKET_MS before midnight and
        // so ends at midnight.
        assertEquals(midnight - SlotAllocator.BUCKET_MS, slots.allocate(midnight - 1000, record).bucketTime);
        // Times 1 s and 2 s after midnight share the bucket that starts at midnight.
        assertEquals(midnight, slots.allocate(midnight + 1000, record).bucketTime);
        assertEquals(midnight, slots.allocate(midnight + 2000, record).bucketTime);
        // A network change at midnight + 3 s starts a new bucket there, so traffic at midnight + 4
        // s goes to midnight + 3000 rather than to midnight.
        slots.onNetworkState(new NetworkState(midnight + 3000, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, false, false));
        assertEquals(midnight + 3000, slots.allocate(midnight + 4000, record).bucketTime);
    }

    @Test
    public void foregroundFilterAgreesBeforeAndAfterWriting() {
        WebUsageStore store = new WebUsageStore(RuntimeEnvironment.getApplication());
        List<TrafficRecord> records = new ArrayList<TrafficRecord>();
        records.add(new TrafficRecord(7, NetworkType.CARRIER_WIFI, RoamingType.ROAMING_HOME, true, 0, 100, 100, 10));
        records.add(new TrafficRecord(7, NetworkType.CARRIER_WIFI, RoamingType.ROAMING_HOME, false, 0, 200, 200, 20));
        // Groups the records as pending counters; the totals are read both before and after
        // flushPending writes them.
        store.groupByTime(records);
        TrafficFilter fg = new TrafficFilter(7, null, ForegroundFilter.FOREGROUND);
        TrafficFilter bg = new TrafficFilter(7, null, ForegroundFilter.BACKGROUND);
        // Foreground is 100 + 10 = 110; background is 200 + 20 = 220.
        assertEquals(110, store.getTotal(null, fg).getTotalBytes());
        assertEquals(220, store.getTotal(null, bg).getTotalBytes());
        store.flushPending(true);
        assertEquals(110, store.getTotal(null, fg).getTotalBytes());
        assertEquals(220, store.getTotal(null, bg).getTotalBytes());
        store.release();
    }

    @Test
    public void trafficAfterASimChangeInTheSameBucketIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        long bucket = TimeRange.startOfToday();
        TrafficStore store = new TrafficStore(app);
        for (int i = 0; i < 2; i++) {
            store.beginTransaction();
            // The same 1100-byte cellular record is saved to one bucket twice, with the IMSI
            // resolved after each save; both saves must count, for 2200.
            store.saveTraffic(bucket, new ByteCounter(bucket,
                    new TrafficRecord(7, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, false, 0, 1000, 1000, 100)));
            store.setTransactionSuccessful();
            store.endTransaction();
            store.resolveImsiId("460001234567890");
        }
        store.release();
        WebUsageStore restarted = new WebUsageStore(app);
        assertEquals(2200, restarted.getTotal(null, new TrafficFilter(7, null, ForegroundFilter.BACKGROUND)).getTotalBytes());
        restarted.release();
    }

    /**
     * Installs, in the shadow package manager, a package that requests INTERNET under the given
     * uid.
     */
    static void install(Application app, String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Sums one uid's bytes over the usage-history buckets for the range; null carriers takes every
     * network.
     */
    static long timeline(WebDataManager manager, TimeRange day, NetworkType[] carriers, int uid) {
        Map buckets = new HashMap();
        manager.queryUsageHistory(day, TrafficFilter.forDomains(carriers), null).exportTo(buckets, new ArrayList());
        return sum(buckets, uid);
    }

    /**
     * Each bucket maps to a list of counters; only counters whose record has the given uid add
     * their total, so an empty map gives 0.
     */
    static long sum(Map buckets, int uid) {
        long sum = 0;
        for (Object list : buckets.values()) {
            for (ByteCounter counter : (List<ByteCounter>) list) {
                sum += counter.record.getUid() == uid ? counter.record.getTotalBytes() : 0;
            }
        }
        return sum;
    }

    /**
     * Total bytes of the counter snapshot for the range and filter; a null filter is also passed
     * where only the query itself is wanted.
     */
    static long details(WebDataManager manager, TimeRange range, TrafficFilter filter) {
        return manager.queryCounterSnapshot(range, filter, null).updateSubscription().getTotalBytes();
    }
}
