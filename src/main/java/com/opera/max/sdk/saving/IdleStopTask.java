/*
 * Runnable that reapplies the service's target mode, passing false first, but only while that
 * target is 4.
 */
package com.opera.max.sdk.saving;

final class IdleStopTask implements Runnable {
    private final SavingService service;

    IdleStopTask(SavingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.targetMode == 4) {
            service.applyMode(false, service.targetMode);
        }
    }
}
