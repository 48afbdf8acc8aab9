/*
 * Tracks per-uid session start times and expires sessions 30 minutes after they begin, using one
 * delayed handler message (what 0) aimed at the oldest open session. The queued message itself
 * marks the current session. startSession arms it and registers with ForegroundAppMonitor;
 * stopSession and handleExpiry re-aim it at the next oldest session. When no sessions remain, the
 * monitor is stopped and unregistered. Foreground reports arriving through onAppActive are
 * forwarded to the listener as session starts.
 */
package com.opera.max.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

public class SessionManager implements SessionEventSource {
	/**
	 * 1,800,000 ms on the uptimeMillis clock, which does not advance during deep sleep.
	 */
	public static final long SESSION_TIMEOUT = TimeUnit.MINUTES.toMillis(30);

	private final Handler handler;
	private final Context context;
	private final Looper looper;
	private final SessionListener listener;

	/**
	 * Maps uid to a Long start time in uptimeMillis; an entry exists only while that session is
	 * open.
	 */
	private final SparseArray sessionStartTimes = new SparseArray();

	/**
	 * Uid of the queued expiry message; meaningful only while that message is pending.
	 */
	private int currentAppId;

	/**
	 * True while registered as a ForegroundAppMonitor listener, keeping addListener and
	 * removeListener paired.
	 */
	private boolean expiryScheduled = false;

	public SessionManager(Context context, SessionListener listener, Looper looper) {
		this.context = context;
		this.looper = looper;
		this.listener = listener;

		this.handler = new Handler(looper, new ExpiryMessageCallback(this));
	}

	/**
	 * Restarting an open session resets its start time. If no expiry is queued, this uid gets the
	 * full 30 minutes. If it is the uid being timed, the oldest session is recomputed: restarting
	 * at t=10 min while another session began at t=5 min moves the expiry to the other uid at t=35
	 * min.
	 */
	public final synchronized void startSession(int uid) {
		sessionStartTimes.put(uid, SystemClock.uptimeMillis());

		if (!hasPendingExpiry()) {
			scheduleExpiry(uid, SESSION_TIMEOUT);

                ForegroundAppMonitor scheduler = ForegroundAppMonitor.getInstance(context);

            assert !expiryScheduled;

            if (!expiryScheduled) {
                scheduler.addListener(this, looper);
                expiryScheduled = true;
            }

            scheduler.start();

		} else if (uid == currentSessionId()) {
			scheduleNextExpiry();
		}
	}

	/**
	 * Unknown uids are ignored; stopping the uid being timed moves the expiry to the next oldest
	 * session, or tears down the monitor when none remain.
	 */
	public final synchronized void stopSession(int uid) {
		if (sessionStartTimes.get(uid) != null) {
			sessionStartTimes.delete(uid);

			if (currentSessionId() == uid) {
				scheduleNextExpiry();
			}
		}
	}

	// -3 stands for "no current session"
	private int currentSessionId() {
		// A uid counts as current only while its message is still queued.
		return hasPendingExpiry() ? currentAppId : -3;
	}

	private void scheduleExpiry(int uid, long delay) {
		// The uid is set before re-queuing so that currentAppId always matches the single queued
		// message.
		currentAppId = uid;
		cancelExpiry();
		Message msg = handler.obtainMessage(0, uid, 0);
		handler.sendMessageDelayed(msg, delay);
	}

	private void cancelExpiry() {
		handler.removeMessages(0);
	}

	private boolean hasPendingExpiry() {
		return handler.hasMessages(0);
	}

	/**
	 * Picks the smallest start time and waits for the rest of its 30 minutes, clamped at 0; a
	 * session started 40 minutes ago gives -10 minutes and is posted immediately.
	 */
	private void scheduleNextExpiry() {
		cancelExpiry();

		int oldestAppId = -3;
		long oldestStartTime = Long.MAX_VALUE;

		for (int i = 0; i < sessionStartTimes.size(); i++) {
			long startTime = (Long) sessionStartTimes.valueAt(i);
			if (oldestAppId == -3 || startTime < oldestStartTime) {
				oldestAppId = sessionStartTimes.keyAt(i);
				oldestStartTime = startTime;
			}
		}

		if (oldestAppId != -3) {
			long delay = SESSION_TIMEOUT - (SystemClock.uptimeMillis() - oldestStartTime);
			scheduleExpiry(oldestAppId, delay < 0 ? 0 : delay);

		} else {
            // No sessions are left, so the foreground monitor is stopped and this manager
            // unregisters from it.
            ForegroundAppMonitor scheduler = ForegroundAppMonitor.getInstance(context);

            scheduler.stop();
            assert expiryScheduled;
            if (expiryScheduled) {
                scheduler.removeListener(this);
                expiryScheduled = false;
            }
		}
	}

	/**
	 * A uid expires only if it is still open and is not the uid of a freshly queued message, for
	 * example one restarted by startSession after this message was dequeued. In either case the
	 * next expiry is recomputed.
	 */
	synchronized void handleExpiry(int uid) {
		if (sessionStartTimes.get(uid) != null) {
			if (currentSessionId() != uid) {
				sessionStartTimes.delete(uid);
				listener.onSessionExpired(uid);
			}
		}

		scheduleNextExpiry();
	}

	@Override
	public final synchronized void onAppActive(int uid) {
		listener.onSessionStarted(uid);
	}
}
