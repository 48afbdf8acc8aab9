/*
 * When the prompt slide-in animation ends, adds a layout rule to the main activity's view pager
 * that refers to the prompt view's id, then reapplies the pager's layout params.
 */
package com.opera.max.ui.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

final class PromptSlideEndListener extends AnimatorListenerAdapter {
    final PromptSlideInRunnable parent;

    PromptSlideEndListener(final PromptSlideInRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parent.activity.viewPager.getLayoutParams();
        params.addRule(2, parent.activity.promptView.getId());
        parent.activity.viewPager.setLayoutParams(params);
    }
}
