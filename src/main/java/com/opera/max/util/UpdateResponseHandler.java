/*
 * Handles the reply to a conditional GET. A 200 body is parsed and written over the cache file,
 * its Last-Modified value and the update time are stored, and listeners are told. A 304 only
 * refreshes the update time. Other statuses, I/O or parse errors, and any other throwable schedule
 * a retry, and listeners are not notified.
 */
package com.opera.max.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class UpdateResponseHandler extends AsyncHttpResponseHandler {
    final HttpContentFetcher fetcher;

    UpdateResponseHandler(HttpContentFetcher httpcontentfetcher) {
        fetcher = httpcontentfetcher;
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final byte[] data) {
        if (statusCode == HttpStatus.SC_OK) {
            // Success, will save data from response
        } else if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
            // The server content is unchanged, so only the timestamp moves forward, pushing the
            // next fetch a full interval out.
            fetcher.saveUpdateTime();
            return;
        } else {
            scheduleRetry();
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            try {
                if (fetcher.parser != null) {
                    // Parsing first means a body that fails to parse never replaces the cached
                    // file.
                    fetcher.parser.parse(data);
                }

                final String cacheFilePath = fetcher.cacheFilePath;
                try {
                    File file = new File(cacheFilePath);
                    // When the file is missing or unwritable, it is deleted and its parent
                    // directories are created before writing.
                    if (!file.exists() || !file.canWrite()) {
                        File dir = file.getParentFile();
                        file.delete();
                        if (!dir.exists())
                            dir.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(new File(cacheFilePath));
                    fileOutputStream.write(data);
                } catch (IOException e) {
                    throw e;
                } finally {
                    IoUtils.closeQuietly(fileOutputStream);
                }

                String lastModified = null;
                // Header names are compared case-insensitively, and the first Last-Modified header
                // wins.
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase("Last-Modified")) {
                        lastModified = header.getValue();
                        break;
                    }
                }

                // Without the header, the previous value is kept for the next If-Modified-Since
                // request.
                if (lastModified != null) {
                    fetcher.prefs.edit().putString(
                            CacheKey.HEADER_LAST_MODIFIED.name(), lastModified).apply();
                }

                fetcher.saveUpdateTime();
            } catch (IOException e) {
                scheduleRetry();
                return;
            } catch (ContentParseException e) {
                scheduleRetry();
                return;
            }
        } catch (Throwable throwable) {
            scheduleRetry();
            throw throwable;
        }

        // Reached only after every save step succeeds; listeners are called in registration order.
        for (Object listener : fetcher.listeners) {
            ((UpdateListener) listener).onUpdated();
        }
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, byte[] data, Throwable error) {
        // A 304 may arrive here rather than in onSuccess, so it is treated as success here too.
        if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
            fetcher.saveUpdateTime();
            return;
        } else {
            scheduleRetry();
            return;
        }
    }

    // Retry within an hour at most
    private void scheduleRetry() {
        // Example: a 6-hour interval retries in 1 hour, while a 10-minute interval retries in 10
        // minutes.
        fetcher.scheduleUpdate(Math.min(3600000L, fetcher.updateIntervalMillis));
    }

}
