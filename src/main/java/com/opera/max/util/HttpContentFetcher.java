/*
 * Keeps a local copy of remote content fresh. The constructor checks the schedule at once and
 * re-checks on every reconnect; each check either fetches now or posts a delayed task on the main
 * looper. A fetch sends a conditional GET and hands the reply to UpdateResponseHandler, which
 * writes the cache file, records the update time and Last-Modified value in preferences, and
 * notifies listeners. The cache file name and the preference file name both derive from an MD5
 * hash of cacheName, which is also the URL requested.
 */
package com.opera.max.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.loopj.android.http.AsyncHttpClient;
import com.opera.max.web.NetworkStateReceiver;

public final class HttpContentFetcher {
    private final Context appContext;
    private final String cacheName;
    final String cacheFilePath;
    /**
     * Returned by getCachePath while no cache file exists; the caller sets it.
     */
    public String fallbackUrl;
    final long updateIntervalMillis;
    final SharedPreferences prefs;
    /**
     * Holds UpdateListener objects, called in insertion order after a 200 response is saved.
     */
    final List listeners = new ArrayList();
    /**
     * Optional; when set, it sees the body before it is written to disk, and a parse failure keeps
     * the old file.
     */
    public ContentParser parser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single task instance, so removeCallbacks in scheduleUpdate can cancel any earlier post of
     * it.
     */
    private final Runnable updateTask = new ContentFetcherTask(this);

    public HttpContentFetcher(Context context, String cacheName, long updateIntervalMillis) {
        appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("HttpContentFetcher_" + StringUtils.md5Hex(cacheName), Context.MODE_PRIVATE);
        this.cacheName = cacheName;
        this.updateIntervalMillis = updateIntervalMillis;
        this.cacheFilePath = FileUtils.getStorageDir(context) + "/cache/" + StringUtils.md5Hex(cacheName);

        checkUpdateSchedule();

        NetworkStateReceiver.getInstance(context).addListener(new FetcherNetworkListener(this));
    }

    /**
     * Prefers the local file path, then fallbackUrl, then an empty string.
     */
    public final String getCachePath() {
        if (new File(this.cacheFilePath).exists())
            return this.cacheFilePath;
        else if (this.fallbackUrl != null)
            return this.fallbackUrl;
        else
            return "";
    }

    /**
     * Dropping the stored time and Last-Modified value when the file is gone forces a full,
     * unconditional download on the next check.
     */
    private void validateCache() {
        // Clear prefs if cache file does not exist
        if (!FileUtils.fileExists(this.cacheFilePath)) {
            prefs.edit().clear().commit();
        }
    }

    final void checkUpdateSchedule() {
        validateCache();
        final long now = System.currentTimeMillis();
        // Example: last update at 1,000 ms with a 60,000 ms interval gives 61,000; a check at
        // 30,000 posts the task for 31,000 ms. No stored time reads as 0, so the first check
        // fetches.
        final long nextUpdateTime = prefs.getLong(
                CacheKey.LAST_UPDATE_TIME.name(), 0) + updateIntervalMillis;
        if (now >= nextUpdateTime)
            fetchUpdate();
        else
            scheduleUpdate(nextUpdateTime - now);
    }

    public final void fetchUpdate() {
        validateCache();
        final AsyncHttpClient client = HttpClientFactory.getAsyncClient();
        // Posted before the request, so the next check comes a full interval later even if no
        // reply arrives; error replies shorten it to the retry delay.
        scheduleUpdate(updateIntervalMillis);

        final String lastModified = prefs.getString(CacheKey.HEADER_LAST_MODIFIED.name(), null);
        // With no saved Last-Modified value, no headers are sent and the server returns the full
        // body.
        final Header[] headers = (lastModified == null) ? null :
                new Header[]{new BasicHeader("If-Modified-Since", lastModified)};
        client.get(appContext, cacheName, headers, null, new UpdateResponseHandler(this));
    }

    final void saveUpdateTime() {
        prefs.edit().putLong(CacheKey.LAST_UPDATE_TIME.name(), System.currentTimeMillis()).apply();
    }

    final void scheduleUpdate(long delayMillis) {
        // Removing first keeps at most one update task pending.
        mainHandler.removeCallbacks(updateTask);
        mainHandler.postDelayed(updateTask, delayMillis);
    }

    public final void addListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

}
