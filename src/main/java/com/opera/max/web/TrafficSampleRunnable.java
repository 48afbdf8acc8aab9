/*
 * Runnable whose every run calls sampleTraffic on the adjuster it was built with.
 */
package com.opera.max.web;

final class TrafficSampleRunnable implements Runnable {
    final TrafficAdjuster adjuster;

    TrafficSampleRunnable(TrafficAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public final void run() {
        adjuster.sampleTraffic();
    }
}
