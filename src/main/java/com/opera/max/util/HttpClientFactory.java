/*
 * Hands out shared sync and async HTTP clients, each cached behind a weak reference, so a new one
 * is built only after the old one has been collected. The current proxy setting is reapplied on
 * every fetch, and createClient builds a fresh, uncached async client with the same proxy
 * handling.
 */
package com.opera.max.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.opera.max.BoostApplication;

import java.lang.ref.WeakReference;

import org.apache.http.HttpHost;

public final class HttpClientFactory {
    /**
     * Weak references let unused clients be garbage-collected; callers must hold the returned
     * client themselves to keep it alive.
     */
    private static WeakReference cachedSyncClient = new WeakReference(null);
    private static WeakReference cachedAsyncClient = new WeakReference(null);

    /**
     * Synchronized so that two threads cannot both find an empty cache and build separate clients.
     */
    private static synchronized AsyncHttpClient getClient(boolean isAsync) {
        AsyncHttpClient client = null;
        if (isAsync) {
            client = (AsyncHttpClient) cachedAsyncClient.get();
        } else {
            client = (AsyncHttpClient) cachedSyncClient.get();
        }
        if (client == null) {
            if (isAsync) {
                client = new AsyncHttpClient();
                cachedAsyncClient = new WeakReference(client);
            } else {
                client = new SyncHttpClient();
                cachedSyncClient = new WeakReference((SyncHttpClient) client);
            }
        }
        // Applied even to a cached client, so a proxy change made since the last call takes
        // effect.
        applyProxy(client);
        return client;
    }

    private static void applyProxy(AsyncHttpClient client) {
        HttpHost proxyHost = ProxyUtils.getProxyHost(BoostApplication.getAppContext());

        // A null host from ProxyUtils removes the default-proxy route, and requests then go
        // direct.
        if (proxyHost != null) {
            client.getHttpClient().getParams().setParameter("http.route.default-proxy", proxyHost);
        } else {
            client.getHttpClient().getParams().removeParameter("http.route.default-proxy");
        }
    }

    public static synchronized AsyncHttpClient getAsyncClient() {
        return getClient(true);
    }

    public static synchronized SyncHttpClient getSyncClient() {
        // The cast holds because the sync reference only ever stores a SyncHttpClient.
        return (SyncHttpClient) getClient(false);
    }

    public static AsyncHttpClient createClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        applyProxy(client);
        return client;
    }

}
