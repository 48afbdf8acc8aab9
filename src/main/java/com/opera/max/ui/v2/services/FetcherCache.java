/*
 * Lazily created process-wide registry that hands out one HttpContentFetcher per source URL.
 * Callers asking for the same source share that fetcher and its listeners for as long as it is
 * still referenced. Fetchers are held through weak references, so once nothing else holds one, a
 * later request builds a fresh fetcher. Each lookup reapplies the source's fallback URL and
 * validator.
 */
package com.opera.max.ui.v2.services;

import android.content.Context;

import com.opera.max.util.HttpContentFetcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class FetcherCache {
    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static FetcherCache instance = null;
    private final Context appContext;
    private final Map fetchers;
    static final JsonChecker checker;

    static {
        checker = new JsonChecker((byte) 0);
    }

    private FetcherCache(Context context) {
        this.fetchers = new HashMap();
        // Keeps the application context so the singleton does not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public static FetcherCache getInstance(Context context) {
        if (instance == null) {
            instance = new FetcherCache(context);
        }
        return instance;
    }

    public final HttpContentFetcher getFetcher(TrafficDataSource source) {
        String url = source.url;
        long ttl = source.ttlMillis;
        WeakReference reference = (WeakReference) this.fetchers.get(url);
        HttpContentFetcher fetcher = null;
        if (reference != null)
            fetcher = (HttpContentFetcher) reference.get();
        if (fetcher == null) {
            fetcher = new HttpContentFetcher(this.appContext, url, ttl);
            this.fetchers.put(url, new WeakReference(fetcher));
        }
        fetcher.fallbackUrl = source.fallbackUrl;
        fetcher.parser = source.validator;
        return fetcher;
    }

    /**
     * Asks every source's fetcher for an update, creating any fetcher that was collected or never
     * made.
     */
    public final void refreshAll() {
        TrafficDataSource[] sources = TrafficDataSource.values();
        int count = sources.length;
        for (int j = 0; j < count; j++)
            getFetcher(sources[j]).fetchUpdate();
    }
}
