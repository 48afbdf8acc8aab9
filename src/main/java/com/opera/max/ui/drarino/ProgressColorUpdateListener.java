/*
 * Drives a progress-bar animation frame by frame. Each update stores the animated value as
 * currentProgress, recolours the background paint, redraws the bar and notifies its optional
 * listener with current and target progress.
 */
package com.opera.max.ui.drarino;

import android.animation.ValueAnimator;

final class ProgressColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CCWDrarinoColorableProgressBar progressBar;
    ProgressColorUpdateListener(CCWDrarinoColorableProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an integer-valued animator; any other value type fails with
        // ClassCastException.
        progressBar.currentProgress = (Integer) animation.getAnimatedValue();
        // The colour moves from the colour at 0 toward the colour at the target progress, using
        // currentProgress as the blend point.
        progressBar.backgroundPaint.setColor(
                progressBar.interpolateColor(
                        progressBar.colorForProgress(0),
                        progressBar.colorForProgress(progressBar.progress),
                        progressBar.currentProgress));
        progressBar.invalidate();
        if (progressBar.animationListener != null) {
            progressBar.animationListener
                    .onProgressChanged(progressBar.currentProgress, progressBar.progress);
        }
    }
}
