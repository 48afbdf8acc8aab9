package com.opera.max.web;

/**
 * A roaming change applied late: the traffic so far is charged before the new state counts.
 */
final class RoamingUpdateTask implements Runnable {
    final TrafficAdjuster adjuster;
    final RoamingState roamingState;

    RoamingUpdateTask(TrafficAdjuster adjuster, RoamingState roamingState) {
        this.adjuster = adjuster;
        this.roamingState = roamingState;
    }

    @Override
    public final void run() {
        if (!adjuster.isManaged()) {
            adjuster.onRoamingChanged();
        }
    }
}
