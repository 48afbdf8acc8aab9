/*
 * Slides the main activity's prompt view up into place. It is made visible, moved down by its
 * measured height, then animated back to its original Y over 300 ms.
 */
package com.opera.max.ui.v2;

import android.animation.ValueAnimator;
import android.view.View;

final class PromptSlideInRunnable implements Runnable {
    final MainActivity activity;

    PromptSlideInRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.promptView.setVisibility(View.VISIBLE);
        final ValueAnimator animator = ValueAnimator.ofFloat(this.activity.promptView.getY() + this.activity.promptView.getMeasuredHeight(), this.activity.promptView.getY());
        // Shifted only after the animator was created, because its start and end values were read
        // from the unshifted Y.
        this.activity.promptView.setY(this.activity.promptView.getY() + this.activity.promptView.getMeasuredHeight());
        animator.addUpdateListener(new PromptSlideUpdateListener(this));
        animator.addListener(new PromptSlideEndListener(this));
        animator.setDuration(300L).start();
    }
}
