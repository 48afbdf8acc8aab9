package com.opera.max.ui.v2;

/**
 * The switches AppSettings keeps. The first five are in the order of EventScheduler's message codes.
 */
public enum SettingKey {
    SHOW_WIFI_TRAFFIC,
    VPN_DIRECT_MODE,
    TURBO_SERVICE_AVAILABLE,
    PERIODIC_GEOIP_CHECK_ENABLED,
    FIRST_RUN_EXPERIENCE_SHOWN,
    SHOW_NO_SAVING_APP,
    SHOW_ALL_USAGE,
    SHOW_SCREENLOCK_USAGE
}
