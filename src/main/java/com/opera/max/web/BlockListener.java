/*
 * Single-method callback with no arguments.
 */
package com.opera.max.web;

public interface BlockListener {
    void onBlockedAppsChanged();
}
