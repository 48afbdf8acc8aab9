/*
 * Sets each animated value of the prompt slide-in as the prompt view's Y, moving it from below its
 * rest position up to that position.
 */
package com.opera.max.ui.v2;

import android.animation.ValueAnimator;

final class PromptSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PromptSlideInRunnable parent;

    PromptSlideUpdateListener(final PromptSlideInRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        parent.activity.promptView.setY((Float)animation.getAnimatedValue());
    }
}
