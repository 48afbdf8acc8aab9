package com.opera.max.web;

/**
 * MANAGED: the app's own counters cover the traffic; AUTO: TrafficAdjuster samples the system's.
 */
public enum TrafficPolicyMode {
    MANAGED,
    AUTO
}
