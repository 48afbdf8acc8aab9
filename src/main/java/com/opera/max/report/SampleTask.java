package com.opera.max.report;

import java.util.concurrent.TimeUnit;

/**
 * Takes the first sample, which sets the counters, then samples every 30 s.
 */
final class SampleTask implements Runnable {
    private final SystemMonitor monitor;

    SampleTask(SystemMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.sample();
        monitor.executor.scheduleAtFixedRate(monitor.sampler, SystemMonitor.LENGTH, SystemMonitor.LENGTH, TimeUnit.SECONDS);
    }
}
