/*
 * Runnable that DebouncedToggle posts with a delay; running it completes the owner's pending start
 * or stop.
 */
package com.opera.max.util;

final class DelayedTransitionRunnable implements Runnable {
    final DebouncedToggle owner;

    DelayedTransitionRunnable(DebouncedToggle owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.finishTransition();
    }
}
