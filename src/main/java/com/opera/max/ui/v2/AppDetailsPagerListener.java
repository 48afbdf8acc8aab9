/*
 * Page-change listener tied to the details activity; all three callbacks have empty bodies, so
 * selecting, scrolling or settling a page triggers no action here.
 */
package com.opera.max.ui.v2;

import android.support.v4.view.ViewPager;

final class AppDetailsPagerListener implements ViewPager.OnPageChangeListener {
    final AppDetailsActivity activity;
    
    AppDetailsPagerListener(AppDetailsActivity appDetailsActivity) {
        super();
        this.activity = appDetailsActivity;
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
