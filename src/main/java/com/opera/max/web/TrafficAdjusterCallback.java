/*
 * When the counters change outside MANAGED mode and no sample is queued, marks one queued and
 * posts the sample runnable after retryDelayMs (60 s).
 */
package com.opera.max.web;

final class TrafficAdjusterCallback extends DataCallback {
    final TrafficAdjuster adjuster;

    TrafficAdjusterCallback(TrafficAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public final void onCountersChanged() {
        if (!this.adjuster.isManaged() && !this.adjuster.started) {
            this.adjuster.started = true;
            this.adjuster.handler.postDelayed(this.adjuster.sampleRunnable, (long) TrafficAdjuster.retryDelayMs);
        }
    }
}
