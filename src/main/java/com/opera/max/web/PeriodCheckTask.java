/*
 * Runnable that calls checkPeriods on its DataPlanManager each time it runs.
 */
package com.opera.max.web;

final class PeriodCheckTask implements Runnable {
    final DataPlanManager manager;

    PeriodCheckTask(DataPlanManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.checkPeriods();
    }
}
