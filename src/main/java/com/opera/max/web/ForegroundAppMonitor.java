/*
 * Tracks the uid of the app that owns the top running task and reports changes to listeners. While
 * polling is started, a Timer runs PollTask every 5 seconds. Each poll asks queryTopAppState,
 * which reuses its last answer for up to 5 seconds, and compares the result with lastTopAppState.
 * Each ListenerRecord receives the previous and current uid as a handler message. Polling is
 * stopped, started or paused, and start waits paused while the screen is off.
 */
package com.opera.max.web;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class ForegroundAppMonitor {
    private static ForegroundAppMonitor instance = null;
    private final ActivityManager activityManager;
    private final ApplicationManager appManager;
    private final List listeners;
    private final static int POLL_INTERVAL = 5000;
    private final static int CACHE_TIME_MS = 5000;
    private Timer pollTimer;
    private int cachedTopAppState;
    long lastPollTime;
    boolean refreshPending;
    int lastTopAppState;
    private PollState pollState;
    boolean screenOn;

    private ForegroundAppMonitor(Context c) {
        // -3 is what queryTopAppState returns when no top app resolves, so the starting baseline
        // matches that answer.
        this.cachedTopAppState = -3;
        this.lastTopAppState = -3;
        this.listeners = new ArrayList();
        this.pollState = PollState.POLL_STOPPED;
        this.activityManager = (ActivityManager) c
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        this.appManager = ApplicationManager.getInstance(c);
        IntentFilter filter = new IntentFilter();
        ScreenStateReceiver receiver = new ScreenStateReceiver(this);

        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // Seeds the screen state so that the first start call knows whether to poll or wait.
        this.screenOn = pm.isScreenOn();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        c.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * Synchronized on the class so two first callers cannot build two monitors and register two
     * screen receivers.
     */
    public static synchronized ForegroundAppMonitor getInstance(Context c) {
        if (ForegroundAppMonitor.instance == null) {
            ForegroundAppMonitor.instance = new ForegroundAppMonitor(c);
        }

        return ForegroundAppMonitor.instance;
    }

    public final synchronized int onStarted() {
        return this.queryTopAppState(false);
    }

    /**
     * Unless bypassCache is set, the cached uid is returned while under CACHE_TIME_MS has passed
     * since the last real query: lastPollTime 10000 with now 13000 gives the cache, and now 15000
     * queries again. A real query maps the single top task's package to a uid, leaving -3 when the
     * list, activity or app is missing, and stores the result and time even then.
     */
    synchronized int queryTopAppState(boolean bypassCache) {
        int uid = -3;

        if (!bypassCache && TimeRange.now() < this.lastPollTime + CACHE_TIME_MS) {
            uid = this.cachedTopAppState;
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    this.activityManager.getRunningTasks(1);

            if (runningTasks != null && runningTasks.size() > 0 && runningTasks.get(0) != null
                    && runningTasks.get(0).topActivity != null) {
                String packageName = runningTasks.get(0).topActivity.getPackageName();

                AppNode node = this.appManager.getApp(packageName, 3);
                if (node != null) {
                    uid = node.getUid();
                }
            }
            this.lastPollTime = TimeRange.now();
            this.cachedTopAppState = uid;
        }

        return uid;
    }

    public final synchronized void start() {
        // A second start while started does nothing. Otherwise a fresh uncached query sets the
        // baseline for the first poll, which comes one interval later, or polling waits paused
        // while the screen is off.
        if (this.pollState != PollState.POLL_STARTED) {
            this.lastTopAppState = this.queryTopAppState(true);
            this.refreshPending = false;

            if (this.screenOn) {
                this.pollState = PollState.POLL_STARTED;
                this.schedulePoll(false);
            } else {
                //We don't start polling until the screen comes on.
                this.pollState = PollState.POLL_PAUSED;
            }
        }
    }

    public final synchronized void stop() {
        // Only start leaves the stopped state; pausePolling and resumePolling both ignore a
        // stopped monitor.
        if (this.pollState != PollState.POLL_STOPPED) {
            this.cancelTimer();
            this.pollState = PollState.POLL_STOPPED;
        }
    }

    final synchronized void pausePolling() {
        if (this.pollState != PollState.POLL_PAUSED
                && this.pollState != PollState.POLL_STOPPED) {
            this.cancelTimer();
            this.pollState = PollState.POLL_PAUSED;
        }

    }

    final synchronized void resumePolling() {
        if (this.pollState != PollState.POLL_STARTED
                && this.pollState != PollState.POLL_STOPPED) {
            // A resume polls at once rather than after an interval, so a change made during the
            // pause is reported promptly.
            this.schedulePoll(true);
            this.pollState = PollState.POLL_STARTED;
        }
    }

    private void schedulePoll(boolean immediate) {
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled and a new Timer
        // runs a fresh PollTask every POLL_INTERVAL.
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
        }

        this.pollTimer = new Timer();
        this.pollTimer.schedule(new PollTask(this), immediate ? 0L : POLL_INTERVAL, POLL_INTERVAL);
    }

    private void cancelTimer() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }

    /**
     * Each record gets message what 0 with arg1 the previous uid and arg2 the current one, handled
     * on that record's handler thread; this lock is separate from the monitor lock.
     */
    public final void notifyListeners(int previousUID, int currentUID) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                Object object = iterator.next();
                ListenerRecord listener = (ListenerRecord) object;

                listener.clearPending();
                listener.handler.sendMessage(listener.handler.obtainMessage(0, previousUID, currentUID));
            }

        }
    }

    public final void addListener(SessionEventSource listener, Looper looper) {
        synchronized (this.listeners) {
            this.listeners.add(new ListenerRecord(listener, looper));
        }
    }

    public final void removeListener(SessionEventSource listener) {
        synchronized (this.listeners) {
            // Matches by identity and removes only the first record for that listener.
            for (int i = 0; i < this.listeners.size(); i++) {
                ListenerRecord testListener = (ListenerRecord) this.listeners.get(i);
                if (testListener.listener == listener) {
                    testListener.clearPending();

                    this.listeners.remove(i);
                    break;
                }
            }

        }
    }
}
