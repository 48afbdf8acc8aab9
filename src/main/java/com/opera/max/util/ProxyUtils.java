/*
 * Finds the HTTP proxy, if any, for reaching a URI and expresses it as an Apache HttpHost.
 * selectProxy picks the source: on a mobile connection before Honeycomb it reads the platform's
 * legacy proxy setting, otherwise it asks the default ProxySelector. resolveProxyHost keeps only
 * HTTP proxies and normalizes the port. applyProxy installs the result on an HttpClient, while
 * getProxyHost and getWapProxyHost return it, the latter only on cellular APNs that name a WAP
 * gateway.
 */
package com.opera.max.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

// Resolves the HTTP proxy to use for a connection
public class ProxyUtils {
    private ProxyUtils() {
    }

    /**
     * Sets the client's default-proxy route parameter only when a proxy was found; otherwise the
     * client's parameters are left as they were.
     */
    public static void applyProxy(HttpClient httpClient, Context context, URI uri) {
        HttpHost host = resolveProxyHost(context, uri);
        if (host != null) {
            httpClient.getParams().setParameter("http.route.default-proxy", host);
        }
    }

    private static Proxy selectProxy(Context context, URI uri) {
        assert context != null;
        // NO_PROXY remains the result when no legacy host is configured or the selector rejects
        // the URI.
        Proxy res = Proxy.NO_PROXY;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            String host = android.net.Proxy.getHost(context);
            int port = android.net.Proxy.getPort(context);

            if (!TextUtils.isEmpty(host)) {
                // A port of -1 means none is set and becomes 80.
                res = new Proxy(Type.HTTP, new InetSocketAddress(host, port == -1 ? 80 : port));
            }
        } else {
            ProxySelector ps = ProxySelector.getDefault();
            try {
                // Only the first proxy in the selector's list is used; if it is DIRECT,
                // resolveProxyHost ignores it.
                res = ps.select(uri).get(0);
            } catch (IllegalArgumentException e) {
            }
        }
        return res;
    }

    public static HttpHost getProxyHost(Context context) {
        HttpHost res = null;
        try {
            // The URI serves only as a generic HTTP target for the lookup and is never contacted.
            URI uri = new URI("http://www.proxycheck.example");
            res = resolveProxyHost(context, uri);
        } catch (URISyntaxException e) {
        }
        return res;
    }

    private static HttpHost resolveProxyHost(Context context, URI uri) {
        String host = null;
        int port = -1;

        // Any exception during selection is swallowed below, leaving host null so the method
        // returns null.
        try {
            Proxy proxy = selectProxy(context, uri);
            if (proxy != null && proxy.type() == Type.HTTP) {
                SocketAddress addr = proxy.address();
                if (addr instanceof InetSocketAddress) {
                    // A resolved address is used in numeric form, otherwise the unresolved host
                    // name.
                    InetAddress ia = ((InetSocketAddress) addr).getAddress();
                    if (ia != null) {
                        host = ia.getHostAddress();
                    } else {
                        host = ((InetSocketAddress) addr).getHostName();
                    }
                    port = ((InetSocketAddress) addr).getPort();
                }
            }
        } catch (Exception e) {
        }

        HttpHost res = null;
        if (!TextUtils.isEmpty(host)) {
            // Ports -1 and 0 both fall back to 80, so a proxy reported on port 0 becomes host:80.
            if (port == -1 || port == 0) {
                port = 80;
            }
            res = new HttpHost(host, port);
        }

        return res;
    }

    public static HttpHost getWapProxyHost(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isCellular = ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE;
        if (isCellular) {
            String host = ApnResolver.getApnHost(context);
            if (host != null) {
                host = host.toLowerCase();
                // The APN host is lower-cased first, so matching 3gwap or uniwap ignores case; any
                // other APN, a missing APN host or a non-cellular network yields null.
                boolean isWap = host.contains("3gwap")
                        || host.contains("uniwap");
                if (isWap) return getProxyHost(context);
            }
        }
        return null;
    }
}
