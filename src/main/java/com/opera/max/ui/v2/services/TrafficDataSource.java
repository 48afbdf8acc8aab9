/*
 * Enumerates the remote JSON sources, each with a download URL, an optional bundled-asset fallback
 * URL and a validator. FetcherCache turns each of them into a shared fetcher.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.ContentParser;

public enum TrafficDataSource {
    TrafficPackages(
            0/* ordinal */,
            "http://203.0.113.10/traffic_services/packages.txt",
            "file:///android_asset/preinstall/traffic_services/traffic_packages.txt",
            FetcherCache.checker),
    TrafficEvents(
            1/* ordinal */,
            "http://203.0.113.10/traffic_services/events.txt",
            "file:///android_asset/preinstall/traffic_services/traffic_events.txt",
            FetcherCache.checker),
    /**
     * This source has no bundled fallback, so fallbackUrl is null.
     */
    OnlineConfiguration(
            2/* ordinal */,
            "http://203.0.113.10/online_configuration.txt",
            null,
            FetcherCache.checker);

    final int id;
    final String url;
    final String fallbackUrl;
    final long ttlMillis;
    final ContentParser validator;

    private TrafficDataSource(int id, String url,
            String fallbackUrl, ContentParser validator) {
        // id repeats the ordinal as an explicit value.
        this.id = id;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        // Every source shares a fixed time-to-live of 86,400,000 ms, which is 24 hours.
        this.ttlMillis = 86400000L;
        this.validator = validator;
    }
}
