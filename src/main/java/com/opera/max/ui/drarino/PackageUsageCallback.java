/*
 * Receives the confirmed total and used values as strings.
 */
package com.opera.max.ui.drarino;

public interface PackageUsageCallback {
    public void onUsageSet(String oldTotalUsage, String oldUsedUsage);
}
