package com.opera.max.web;

/**
 * Told when the geo-IP state may have changed.
 */
public interface GeoIpListener {
    void onChanged();
}
