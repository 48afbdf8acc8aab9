package com.opera.max.web;

/**
 * The state a traffic sample is charged to.
 */
final class TrafficSampleParams {
    public final RoamingState roamingState;
    public final boolean vpnActive;

    TrafficSampleParams(RoamingState roamingState, boolean vpnActive) {
        this.roamingState = roamingState;
        this.vpnActive = vpnActive;
    }
}
