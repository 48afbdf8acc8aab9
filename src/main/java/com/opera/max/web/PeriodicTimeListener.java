package com.opera.max.web;

final class PeriodicTimeListener extends TimeChangeListener {
    final PeriodicRunner runner;

    PeriodicTimeListener(PeriodicRunner runner) {
        this.runner = runner;
    }

    /**
     * Recomputes the delay, so a clock change moves the run.
     */
    @Override
    public final void onTimeChanged(int what) {
        runner.scheduleNext();
    }
}
