package com.opera.max.ui.v2;

import android.support.v4.view.au;

/**
 * All three callbacks do nothing.
 */
final class AppDetailsPagerListener implements au {
    final AppDetailsActivity activity;
    
    AppDetailsPagerListener(AppDetailsActivity appDetailsActivity) {
        super();
        this.activity = appDetailsActivity;
    }

    @Override
    public final void a(int position) {
    }

    @Override
    public final void a(int position, float offset) {
    }

    @Override
    public final void b(int state) {
    }
}
