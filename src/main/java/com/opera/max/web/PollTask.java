/*
 * One timer tick of the monitor: it reads the baseline under the owner's lock, queries outside
 * that lock and reports through notifyListeners.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final ForegroundAppMonitor owner;

    PollTask(ForegroundAppMonitor owner) {
        this.owner = owner;
    }

    public final void run() {
        boolean bypassCache;
        int previousState;
        long queryTime;
        boolean refreshPending;
        synchronized (owner) {
            previousState = owner.lastTopAppState;
            queryTime = owner.lastPollTime;
            refreshPending = owner.refreshPending;
        }

        // The cached answer is reused only when the last query is at most 2500 ms old; 2000 ms old
        // gives the cached uid.
        bypassCache = (TimeRange.now() - queryTime) > ((long) 5000 / 2);

        int currentState = owner.queryTopAppState(bypassCache);

        // With refreshPending false, every tick reports, even an unchanged uid; with it true, only
        // a change is reported.
        if (!refreshPending || previousState != currentState) {
            synchronized (owner) {
                owner.lastTopAppState = currentState;
            }

            owner.notifyListeners(previousState, currentState);
        }
    }
}
