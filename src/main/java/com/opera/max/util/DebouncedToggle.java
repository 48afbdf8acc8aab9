/*
 * Delays start and stop requests by 500 ms and drops a request that is reversed before the delay
 * ends. start and stop move the state into Starting or Stopping and post the shared
 * delayedTransition on the handler, or cancel that post when they reverse a pending change. When
 * the delay ends, DelayedTransitionRunnable calls finishTransition, which settles the state and
 * notifies the listener. Every state change is synchronized on the instance.
 */
package com.opera.max.util;

import android.os.Handler;

public class DebouncedToggle {
    private final long delayMillis;
    private final Handler handler;
    private StateListener listener;
    /**
     * One runnable is shared by both directions, so removeCallbacks cancels whichever transition
     * is pending.
     */
    private final Runnable delayedTransition;
    private ControllerState state;

    public DebouncedToggle() {
        // new Handler() binds to the Looper of the constructing thread, so the delayed callbacks
        // run on that thread.
        this.handler = new Handler();
        this.delayedTransition = new DelayedTransitionRunnable(this);
        this.state = ControllerState.Stopped;
        this.delayMillis = 500L;
    }

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * From Stopping, cancelling the pending stop returns straight to Started without calling the
     * listener, because no stop was reported.
     */
    public final synchronized void start() {
        switch (state) {
            case Stopped:
                this.handler.postDelayed(this.delayedTransition, this.delayMillis);
                this.state = ControllerState.Starting;
                break;
            case Stopping:
                this.handler.removeCallbacks(this.delayedTransition);
                this.state = ControllerState.Started;
                break;
            default:
                assert state == ControllerState.Started || state == ControllerState.Starting;
                break;
        }
    }

    /**
     * Mirrors start: a stop while Starting cancels the pending start and goes back to Stopped with
     * no callback.
     */
    public final synchronized void stop() {
        switch (state) {
            case Started:
                this.handler.postDelayed(this.delayedTransition, this.delayMillis);
                this.state = ControllerState.Stopping;
                break;
            case Starting:
                this.handler.removeCallbacks(this.delayedTransition);
                this.state = ControllerState.Stopped;
                break;
            default:
                assert state == ControllerState.Stopped || state == ControllerState.Stopping;
                break;
        }
    }

    /**
     * Runs only through the posted runnable, so the state is Starting or Stopping here; the
     * listener is called while the lock is held.
     */
    final synchronized void finishTransition() {
        switch (state) {
            case Stopping:
                this.state = ControllerState.Stopped;
                if(this.listener != null) {
                    this.listener.onStopped();
                }

                return;
            case Starting:
                this.state = ControllerState.Started;
                if(this.listener != null) {
                    this.listener.onStarted();
                }

                return;
            default:
                assert false;
                break;
        }
    }
}
