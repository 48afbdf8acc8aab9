/*
 * Pauses a chart's data request while an animation runs and resumes it when the animation ends;
 * both callbacks do nothing when the request is null.
 */
package com.opera.max.ui.drarino.chart;

import android.view.animation.Animation;

final class ChartAnimationListener implements Animation.AnimationListener {

    final UsageChart chart;

    ChartAnimationListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Activate data source
        if (chart.request != null) {
            chart.request.setActive(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Deactivate data source
        if (chart.request != null) {
            chart.request.setActive(false);
        }
    }
}
