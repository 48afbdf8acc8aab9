package com.opera.max.vpn;

/**
 * Keys of the online configuration; the names are the JSON keys.
 */
public enum OnlineConfigKey {
    directedHosts, directedApps, turboServer, dmUploadInterval, dmUploadEnabled
}
