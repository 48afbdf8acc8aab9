/*
 * Checks that usage uploads, event logs, a location report, analytics events, an
 * online-configuration fetch and the periodic network-stats service each deliver or record what
 * they should. The server is started once for the class and stopped after all of its tests.
 * Failure cases point the proxy at a closed port and restore the server's port in finally, so
 * later tests still reach the server. await drives the main looper while polling a condition, and
 * posted reads back the request bodies the server saved under root.
 */
package com.opera.max.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.SparseArray;

import com.opera.max.ui.v2.services.FetcherCache;
import com.opera.max.ui.v2.services.TrafficDataSource;
import com.opera.max.util.HttpContentFetcher;
import com.opera.max.util.LogUploader;
import com.opera.max.util.StatPeriodicReportService;
import com.opera.max.util.StatPeriodicReportService$OnAlarmReceive;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.vpn.BoostConfig;
import com.opera.max.web.AppTotals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StandInServer;

/**
 * Uploads, reports, analytics and fetches against the stand-in server on a loopback port, reached
 * through the JVM's proxy properties.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {
    /**
     * Temp directory the server works from: tests put files to serve under files/<host>/<path> and
     * read saved request bodies from posted/<host>/<path>.
     */
    static File root;
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("standin").toFile();
        // Port 0 lets the server take any free port, which getPort then reports for the proxy
        // settings.
        server = new StandInServer(0, root);
        useProxyPort(server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class.
        server.stop();
    }

    /**
     * Sets both the http and https proxy properties, so every request the code under test makes
     * goes to the given port; tests that pass a closed port restore the server's port afterwards.
     */
    public static void useProxyPort(int port) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds (at most 60 s), then what follows at once. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper so posted callbacks run, then sleeps 100 ms for
        // background threads; 600 passes of 100 ms give the 60 s limit, and the loop ends early on
        // the first true check.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Fails the test if the limit ran out without the condition holding.
        assertTrue(condition.call());
        // The extra 300 ms and idle let work queued right after the condition, such as a file
        // deletion or a follow-up message, finish before the caller asserts.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** The bodies posted to http://hostAndPath, oldest first. */
    static File[] posted(String hostAndPath) {
        // listFiles gives null while the directory does not exist, that is before anything was
        // posted there; the empty array keeps length checks working.
        File[] files = new File(root, "posted/" + hostAndPath).listFiles();
        files = files == null ? new File[0] : files;
        // Sorts by path name; the oldest-first order depends on how the server names the saved
        // files.
        Arrays.sort(files);
        return files;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static int closedPort() throws Exception {
        // Binding port 0 takes a free port and closing the socket frees it again, so a proxy
        // pointed there gets refused connections and requests fail.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    /** The main looper's queued messages, as Looper.dump prints them. */
    static String mainQueue() {
        StringBuilder dump = new StringBuilder();
        // dump writes one line per queued message with its due time and callback, which
        // logIsKeptWhenTheServerIsDown matches against.
        Looper.getMainLooper().dump(line -> dump.append(line).append('\n'), "");
        return dump.toString();
    }

    /** Uploads the payload as the usage uploader does; returns {finished, succeeded}. */
    static boolean[] upload(final UploadPayload payload, long uploadTime) throws Exception {
        // result[0] is finished and result[1] is succeeded; an array lets both the anonymous
        // observer and the await lambda reach them.
        final boolean[] result = new boolean[2];
        UploadObserver observer = new UploadObserver() {
            public void onUploadFinished(boolean success, UploadPayload p, Throwable error) {
                // Only the callback for this very payload object counts, since the listener also
                // hears other uploads; |= keeps a true once it is set.
                result[0] |= p == payload;
                result[1] |= p == payload && success;
            }
        };
        UsageUploader.addListener(observer);
        try {
            UsageUploader.upload(payload, true, uploadTime, false);
            await(() -> result[0]);
        } finally {
            // Removed even when await fails, so the observer does not stay registered for later
            // tests.
            UsageUploader.removeListener(observer);
        }
        return result;
    }

    @Test
    public void usageUploadArrivesWithTheComputedRecords() throws Exception {
        SparseArray totals = new SparseArray();
        totals.put(10050, new AppTotals(10050, 300, 500, 40, 0));
        SparseArray records = new SparseArray();
        // updateStats fills records from the totals for uid 10050; the expected unaccounted 200
        // equals the 500 minus the 300 given in the totals.
        UsageUploader.updateStats(totals, records, false, true, new SparseArray());
        AppUsageRecord record = (AppUsageRecord) records.get(10050);
        assertEquals(300, record.cellularForegroundStart);
        assertEquals(40, record.cellularForegroundEnd);
        assertEquals(200, record.unaccountedBytes);
        UploadPayload payload = new UploadPayload("id", "model", "os", "carrier", "CMCC", 0, 1000L, 2000L, records);
        // Index 1 of upload's result is success; after a successful upload at 2000, that time must
        // be reported as the last upload time.
        assertTrue(upload(payload, 2000L)[1]);
        assertEquals(2000L, UsageUploader.getLastUploadTime());
        File[] bodies = posted("upload.example/mining/recv");
        // The last saved body is the newest upload and must match the payload's bytes exactly.
        assertArrayEquals(payload.toBytes(), Files.readAllBytes(bodies[bodies.length - 1].toPath()));
    }

    @Test
    public void usageUploadFailsWithoutTheServer() throws Exception {
        // With the proxy on a closed port the request can't connect, so the upload finishes
        // without success.
        useProxyPort(closedPort());
        try {
            SparseArray records = new SparseArray();
            records.put(10050, new AppUsageRecord("pkg"));
            assertFalse(upload(new UploadPayload("id", "m", "os", "c", "CMCC", 0, 0L, 3000L, records), 3000L)[1]);
            // A failed upload must leave the last upload time at 0.
            assertEquals(0L, UsageUploader.getLastUploadTime());
        } finally {
            // Restores the server's port even when an assertion fails.
            useProxyPort(server.getPort());
        }
    }

    @Test
    public void logUploadArrivesAndIsThenDropped() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Counting the bodies first lets the wait spot a new post, however many earlier tests left
        // there.
        final int before = posted("logs.example/traffic/collect").length;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("K", "V");
        LogUploader.getInstance().init(context);
        LogUploader.getInstance().addLog("TEST_EVENT", params);
        // The log counts as sent only once a new body has arrived and the pending file
        // LogUploader.log.send is gone.
        await(() -> posted("logs.example/traffic/collect").length > before
                && !new File(context.getFilesDir(), "LogUploader.log.send").exists());
        File[] logs = posted("logs.example/traffic/collect");
        // The body is a JSON array of log entries; the first entry of the newest post is the one
        // just added.
        JSONObject log = new JSONArray(read(logs[logs.length - 1])).getJSONObject(0);
        assertEquals("TEST_EVENT", log.getString("name"));
        assertEquals("V", log.getJSONObject("params").getString("K"));
    }

    @Test
    public void logIsKeptWhenTheServerIsDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int before = posted("logs.example/traffic/collect").length;
        useProxyPort(closedPort());
        try {
            LogUploader.getInstance().init(context);
            LogUploader.getInstance().addLog("KEPT_EVENT", new HashMap<String, String>());
            // Runs the queued upload attempt before waiting; in the pattern, (?s) lets .* span the
            // dump's lines, and 59m or 1h covers how the remaining time prints once a little of it
            // has passed.
            ShadowLooper.idleMainLooper();
            // After the failure the request's timeout is dropped and the next attempt is an hour away.
            await(() -> !mainQueue().contains("UploadTimeoutTask")
                    && mainQueue().matches("(?s).*when=\\+(59m|1h)[^\n]*LogUploadRunnable.*"));
            // Nothing new reached the server, and the pending log file still holds the unsent
            // entry.
            assertEquals(before, posted("logs.example/traffic/collect").length);
            assertTrue(read(new File(context.getFilesDir(), "LogUploader.log.send")).length() > 0);
        } finally {
            useProxyPort(server.getPort());
        }
    }

    @Test
    public void serviceUnavailableReportArrivesWithTheLocation() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The server answers the lbs/index path with this file; its two fields, split at '|', are
        // expected back as LOCATION and IDC.
        File lbs = new File(root, "files/api.example/lbs/index");
        lbs.getParentFile().mkdirs();
        Files.write(lbs.toPath(), "Beijing|Haidian".getBytes());
        BoostConfig.init(context);
        final int before = posted("logs.example/traffic/collect").length;
        LogUploader.getInstance().init(context);
        // The scheduler runs the reporter on the main looper, which await keeps idling; the report
        // goes out through LogUploader, which is initialised just before.
        new ReportScheduler(new LocationReporter(context), Looper.getMainLooper()).post();
        await(() -> posted("logs.example/traffic/collect").length > before
                && !new File(context.getFilesDir(), "LogUploader.log.send").exists());
        File[] logs = posted("logs.example/traffic/collect");
        JSONObject log = new JSONArray(read(logs[logs.length - 1])).getJSONObject(0);
        assertEquals("CLUSTER_NOT_AVAILABLE", log.getString("name"));
        assertEquals("Beijing", log.getJSONObject("params").getString("LOCATION"));
        assertEquals("Haidian", log.getJSONObject("params").getString("IDC"));
    }

    @Test
    public void analyticsEventReachesMobclickAgent() throws Exception {
        // setup takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Telling the tracker of the resumed activity must log a resume line with the activity's
        // class name, which is checked next to the event line.
        ActivityTracker.getInstance().onActivityResumed(activity);
        StatisticsReporter.reportSettingsMenuDisplayed();
        // Both entries are tab-separated lines in a log file under the app's files directory.
        String events = read(new File(activity.getFilesDir(), "umeng_events.log"));
        assertTrue(events.contains("resume\t" + Activity.class.getName()));
        assertTrue(events.contains("event\tSETTINGS_MENU_DISPLAYED"));
    }

    @Test
    public void onlineConfigurationIsFetchedAndCached() throws Exception {
        // Served for the host and path that the OnlineConfiguration fetcher requests.
        File served = new File(root, "files/203.0.113.10/online_configuration.txt");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "{\"dmUploadInterval\":3600000}".getBytes());
        final HttpContentFetcher fetcher = FetcherCache.getInstance(RuntimeEnvironment.getApplication())
                .getFetcher(TrafficDataSource.OnlineConfiguration);
        fetcher.fetchUpdate();
        // fetchUpdate works in the background; the cache file appearing marks the end, and its
        // content must equal the served JSON unchanged.
        await(() -> new File(fetcher.getCachePath()).exists());
        assertEquals("{\"dmUploadInterval\":3600000}", read(new File(fetcher.getCachePath())));
    }

    @Test
    public void periodicStatsServiceRunsFromItsAlarmAndKeepsTheTimePerNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostConfig.init(app);
        // Some time on Wi-Fi, then on mobile, then with no network.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // -1 means no network, set as a null active network; after each broadcast, idling runs the
        // receivers, and the 20 ms sleep makes each state last at least 20 ms.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1}) {
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        StatPeriodicReportService.scheduleReports(app);
        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        // The app's start schedules other alarms too: this one goes to the service's receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // The saved intent of the alarm's PendingIntent tells where the alarm goes; alarms
            // without an operation are skipped.
            Intent intent = scheduled.operation == null ? null : Shadows.shadowOf(scheduled.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName()
                    .equals(StatPeriodicReportService$OnAlarmReceive.class.getName())) {
                // The last matching alarm wins; if none matches, alarm stays null and the next
                // line throws.
                alarm = scheduled;
            }
        }
        // 3 × 3600 × 1000 = 10,800,000 ms, a three-hour repeat.
        assertEquals(3 * 3600 * 1000L, alarm.getIntervalMs());
        // Firing delivers the broadcast; idling lets the receiver run and start the service, whose
        // intent is then read back.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(StatPeriodicReportService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built with
        // that intent and given a start command with flags 0 and start id 1.
        Robolectric.buildService(StatPeriodicReportService.class, started).create().startCommand(0, 1);
        File saved = new File(app.getFilesDir(), "network.stats");
        await(() -> saved.exists());
        // The record's line: cellular, no network, other, start, Wi-Fi.
        String[] record = read(saved).split("\n")[1].split(",");
        // Fields 0, 1 and 4 each had a 20 ms sleep above, so each must hold at least 20.
        for (int i : new int[] {0, 1, 4}) {
            assertTrue(Long.parseLong(record[i]) >= 20);
        }
    }
}
