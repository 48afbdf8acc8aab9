/*
 * Runnable taking one SystemMonitor sample; SampleTask schedules it every LENGTH seconds after the
 * first sample.
 */
package com.opera.max.report;

final class SamplerTask implements Runnable {
    private final SystemMonitor monitor;

    SamplerTask(SystemMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.sample();
    }
}
