package com.opera.max.util;

import com.b.a.a.a_2;
import com.b.a.a.p;
import com.opera.max.BoostApplication;

import java.lang.ref.WeakReference;

import org.apache.http.HttpHost;

public final class HttpClientFactory {
    /**
     * Weak references let an unused cached client be collected; the next request then builds a new
     * one.
     */
    private static WeakReference cachedSyncClient = new WeakReference(null);
    private static WeakReference cachedAsyncClient = new WeakReference(null);

    private static synchronized a_2 getClient(boolean isAsync) {
        a_2 client = null;
        if (isAsync) {
            client = (a_2) cachedAsyncClient.get();
        } else {
            client = (a_2) cachedSyncClient.get();
        }
        if (client == null) {
            if (isAsync) {
                client = new a_2();
                cachedAsyncClient = new WeakReference(client);
            } else {
                client = new p();
                cachedSyncClient = new WeakReference((p) client);
            }
        }
        // Applied on every call so a cached instance follows the current proxy setting.
        applyProxy(client);
        return client;
    }

    private static void applyProxy(a_2 client) {
        HttpHost proxyHost = ProxyUtils.getProxyHost(BoostApplication.getAppContext());

        if (proxyHost != null) {
            client.a().getParams().setParameter("http.route.default-proxy", proxyHost);
        } else {
            // Removed explicitly so a proxy set earlier on a cached instance does not linger.
            client.a().getParams().removeParameter("http.route.default-proxy");
        }
    }

    public static synchronized a_2 getAsyncClient() {
        return getClient(true);
    }

    public static synchronized p getSyncClient() {
        return (p) getClient(false);
    }

    /**
     * Always returns a new instance that is never cached.
     */
    public static a_2 createClient() {
        a_2 client = new a_2();
        applyProxy(client);
        return client;
    }

}
