/*
 * Turns a tap on the first-run image into leaving the first-run flow. Touches inside
 * FirstRunActivity.touchArea of the image are consumed, and when one ends there (action code 1)
 * finishAndStartAppScan is called with the fragment's activity.
 */
package com.opera.max.ui.v2;

import android.view.MotionEvent;
import android.view.View;

import com.opera.max.util.FitHeightImageView;

final class FirstRunImageTouchListener implements View.OnTouchListener {
    final FirstRunPageFragment fragment;
    final FitHeightImageView imageView;

    FirstRunImageTouchListener(final FirstRunPageFragment fragment, final FitHeightImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        boolean hit = false;
        hit = imageView.containsPoint(event.getX(), event.getY(), FirstRunActivity.touchArea);
        if (hit && event.getAction() == 1) {
            final FirstRunActivity activity = (FirstRunActivity)fragment.getActivity();
            FirstRunActivity.finishAndStartAppScan(activity);
        }
        // Touches outside the area return false, so other handlers still receive them.
        return hit;
    }
}
