package com.opera.max.web;

/**
 * Told on its looper whether Ipv6Manager's feature is on, each time that flips.
 */
public interface AppChangeListener {
    void onEnabledChanged(boolean enabled);
}
