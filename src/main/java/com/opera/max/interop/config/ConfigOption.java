package com.opera.max.interop.config;

/**
 * OptionNotifier uses message code 0 for DIRECT_MODE and 1 for DIRECT_ON_FREE_NETWORK.
 */
public enum ConfigOption {
    DIRECT_MODE,
    DIRECT_ON_FREE_NETWORK
}
