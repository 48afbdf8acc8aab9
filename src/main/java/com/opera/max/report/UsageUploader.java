/*
 * Collects per-app traffic for a time window and posts it to a server, rescheduling itself in a
 * loop. tryUpload uses the online config and the last saved upload time to decide whether to start
 * now, to set pendingUpload when no network is connected, or to schedule itself for later.
 * startUpload uses running to prevent concurrent runs and starts an UploadThread. upload sends the
 * payload, and onUploadFinished, reached from the response handler or directly for an empty
 * payload, notifies listeners, clears running and schedules the next attempt with backoff. Static
 * state is shared across threads, so many methods are synchronized.
 */
package com.opera.max.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.text.TextUtils;

import com.opera.max.BoostApplication;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.HttpClientFactory;
import com.opera.max.util.ThreadUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.vpn.OnlineConfigKey;
import com.opera.max.vpn.OnlineConfigManager;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTotals;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.CellUsage;
import com.opera.max.web.ForegroundFilter;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.NetworkType;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.WebDataManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;

public final class UsageUploader {
    private static final int MAX_FAILURE_COUNT = 3;
    /**
     * Handed out by getCallback as this class's network-change listener.
     */
    private static UploadStatusHolder callbackHolder = new UploadStatusHolder();
    static volatile List listeners = new LinkedList();
    /**
     * Consecutive failed auto-retry uploads; reset on success or after giving up.
     */
    private static int failureCount;

    /**
     * Set when an upload was due but no network was connected; cleared when tryUpload starts one.
     */
    static boolean pendingUpload;

    /**
     * True from startUpload until markIdle, so only one upload runs at a time.
     */
    private static volatile boolean running;

    /**
     * Builds one record per uid by querying app usage for each of the four Wi-Fi/cellular and
     * foreground/background combinations and merging the results through updateStats. It then
     * attaches device details and the active network type.
     */
    static UploadPayload collectPayload(long startTime, long endTime) {
        SparseArray records = new SparseArray();
        SparseArray appNodes = ApplicationManager.getInstance(BoostApplication.getAppContext()).getAppArray();
        boolean[] wifiStates = {true, false};
        boolean[] foregroundStates = {true, false};
        TimeRange range = TimeRange.between(startTime, endTime);
        for (int i = 0; i < wifiStates.length; ++i) {
            for (int j = 0; j < foregroundStates.length; ++j) {
                boolean wifi = wifiStates[i];
                boolean foreground = foregroundStates[j];
                NetworkType carrier = wifi ? NetworkType.CARRIER_WIFI : NetworkType.CARRIER_CELLULAR;
                ForegroundFilter appState = foreground ? ForegroundFilter.FOREGROUND : ForegroundFilter.BACKGROUND;
                NetworkType[] carriers = {carrier};
                TrafficFilter filter = new TrafficFilter(-3, carriers, appState);
                updateStats(WebDataManager.getInstance(BoostApplication.getAppContext())
                        .queryAppUsage(range, filter, null, true).getEntries(),
                        records, wifiStates[i], foregroundStates[j], appNodes);
            }
        }

        // cellular usage of all apps, regardless of foreground or background
        SparseArray cellularUsages = WebDataManager.getInstance(BoostApplication.getAppContext())
                .queryUsageMap(range, new TrafficFilter(-3, new NetworkType[]{NetworkType.CARRIER_CELLULAR}, null))
                .getUsages();
        for (int i = 0, size = cellularUsages.size(); i < size; ++i) {
            CellUsage usage = (CellUsage) cellularUsages.valueAt(i);
            ((AppUsageRecord) records.get(usage.appId)).appStatus = usage.used;
        }

        Context appContext = BoostApplication.getAppContext();
        String id = DeviceUtils.getUserId(appContext);
        String model = DeviceUtils.getDeviceModel();
        String os = DeviceUtils.getOsVersion();
        String carrierName = DeviceUtils.getOperatorName(appContext);
        String country = DeviceUtils.getCarrier(appContext).name();
        NetworkInfo activeNetwork = NetworkStateReceiver.getInstance(appContext).getActiveNetwork();
        // -1 stands for no active network; otherwise the value is the NetworkInfo type constant.
        int connectionType = activeNetwork != null ? activeNetwork.getType() : -1;
        return new UploadPayload(id, model, os, carrierName, country, connectionType, startTime, endTime,
                records);
    }

    static void saveLastUploadTime(long time) {
        SharedPreferences.Editor editor = BoostApplication.getAppContext()
                .getSharedPreferences("_drarino_max_dm_pref", Context.MODE_PRIVATE).edit();
        editor.putLong("last_upload_time", time);
        // commit writes synchronously, so the value is stored when this returns.
        editor.commit();
    }

    static void upload(UploadPayload payload, boolean updateLastUpload, long uploadTime, boolean autoRetry) {
        UploadResponseHandler handler =
                new UploadResponseHandler(updateLastUpload, uploadTime, payload, autoRetry);
        // An empty payload sends nothing and is reported as an immediate success; this path does
        // not save the last upload time even when updateLastUpload is true.
        if (payload.records.size() > 0) {
            HttpClientFactory.getAsyncClient().post(null, "http://upload.example/mining/recv",
                    new ByteArrayEntity(payload.toBytes()), "application/octet-stream", handler);
        } else {
            onUploadFinished(true, payload, null, autoRetry);
        }
    }

    public static synchronized void addListener(UploadObserver uploadobserver) {
        // Adding the same observer twice keeps a single entry.
        if (!listeners.contains(uploadobserver)) {
            listeners.add(uploadobserver);
        }
    }

    public static synchronized void removeListener(UploadObserver uploadobserver) {
        listeners.remove(uploadobserver);
    }

    public static NetworkChangeListener getCallback() {
        return callbackHolder;
    }

    public static synchronized long getLastUploadTime() {
        // Defaults to 0 when no upload time has been saved yet.
        return BoostApplication.getAppContext().getSharedPreferences("_drarino_max_dm_pref", Context.MODE_PRIVATE)
                .getLong("last_upload_time", 0);
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    private static synchronized void markIdle() {
        running = false;
    }

    /**
     * Merges one query's per-uid totals into uidRecords, creating a record named after the app's
     * first child package, or the string "null" when that is missing or empty. isTraffic carries
     * the foreground flag from collectPayload.
     */
    static void updateStats(SparseArray uidReports, SparseArray uidRecords, boolean wifi,
            boolean isTraffic, SparseArray appNodes) {
        for (int i = 0, size = uidReports.size(); i < size; ++i) {

            int uid = uidReports.keyAt(i);

            AppTotals totals = (AppTotals) uidReports.get(uid);
            AppUsageRecord record = (AppUsageRecord) uidRecords.get(uid);

            if (record == null) {
                AppNode appNode = (AppNode) appNodes.get(totals.getAppId());
                String name =
                        appNode != null && !TextUtils.isEmpty(appNode.getFirstChildPackageName()) ?
                                appNode.getFirstChildPackageName() : "null";
                record = new AppUsageRecord(name);
                uidRecords.put(uid, record);
            }

            // totalBytes sums across all four queries, while each pair of start and end fields
            // below is overwritten by its one matching query.
            record.totalBytes += totals.getTotalBytes();

            if (wifi) {
                if (isTraffic) {
                    record.wifiForegroundStart = totals.getStartBytes();
                    record.wifiForegroundEnd = totals.getEndBytes();
                } else {
                    record.wifiBackgroundStart = totals.getStartBytes();
                    record.wifiBackgroundEnd = totals.getEndBytes();
                }
            } else {
                // Only cellular queries add to unaccountedBytes, summing all bytes minus start
                // bytes over foreground and background.
                long unaccountedBytes = totals.getAllBytes() - totals.getStartBytes();
                record.unaccountedBytes += unaccountedBytes;

                if (isTraffic) {
                    record.cellularForegroundStart = totals.getStartBytes();
                    record.cellularForegroundEnd = totals.getEndBytes();
                } else {
                    record.cellularBackgroundStart = totals.getStartBytes();
                    record.cellularBackgroundEnd = totals.getEndBytes();
                }
            }
        }
    }

    private static synchronized void notifyResult(boolean success, UploadPayload uploadPayload,
            Throwable ex) {
        // Listeners are notified on the UI thread, not on the thread that finished the upload.
        ThreadUtils.postToUiThread(new NotifyResultTask(success, uploadPayload, ex));
    }

    public static void tryUpload() {
        // Uploads stay enabled unless the online config sets the flag to false.
        if (OnlineConfigManager.getInstance().loadConfig()
                .optBoolean(OnlineConfigKey.dmUploadEnabled.name(), true)) {
            long now = TimeRange.now();
            long lastUploadTime = getLastUploadTime();
            long interval = OnlineConfigManager.getInstance().getDmUploadInterval();

            // Due when a full interval has passed since the last upload; with last 0 and interval
            // 3600000 ms, any now of 3600000 or more is due.
            if (now >= lastUploadTime + interval) {
                if (!NetworkStateReceiver.getInstance(BoostApplication.getAppContext()).isConnected()) {
                    // This branch schedules nothing; only pendingUpload records that an upload is
                    // owed.
                    pendingUpload = true;
                } else {
                    pendingUpload = false;
                    UsageUploader.startUpload(lastUploadTime, now, true, true);
                }
            } else {
                // Waits exactly the remaining time; with last 1000, interval 5000 and now 3000, it
                // retries after 3000 ms.
                long whenToRetry = (lastUploadTime + interval) - now;
                scheduleAfter(whenToRetry);
            }
        } else {
            // When disabled, checks again after 86400000 ms, one day.
            scheduleAfter(86400000L);
        }
    }

    private static synchronized void scheduleAfter(long delay) {
        ThreadUtils.postToUiThreadDelayed(new ScheduleUploadTask(), delay);
    }

    static synchronized void onUploadFinished(boolean success, UploadPayload uploadPayload,
            Throwable ex, boolean autoRetry) {
        notifyResult(success, uploadPayload, ex);
        // Clears running after posting the result, which lets the next startUpload proceed.
        markIdle();

        // Without autoRetry nothing is rescheduled.
        if (autoRetry) {
            if (success) {
                failureCount = 0;
                scheduleAfter(OnlineConfigManager.getInstance().getDmUploadInterval());
            } else {
                // The count is compared before it increments, and the shift uses the new count
                // minus one because subtraction binds tighter than <<; a fourth consecutive
                // failure compares 3, resets the count and waits a day.
                if (failureCount++ < MAX_FAILURE_COUNT) {
                    // retry after (20s, 40s, 80s)
                    scheduleAfter(20000 << failureCount - 1);
                } else {
                    failureCount = 0;
                    scheduleAfter(86400000L);
                }
            }
        }
    }

    public static synchronized void startUpload(long startTime, long endTime, boolean all,
            boolean retry) {
        // A call while running is ignored, so its time window and flags are dropped.
        if (!running) {
            running = true;
            new UploadThread(startTime, endTime, all, retry).start();
        }
    }
}
