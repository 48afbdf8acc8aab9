package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoAppScanRetryListener implements View.OnClickListener {
    final DrarinoAppScanActivity activity;

    DrarinoAppScanRetryListener(final DrarinoAppScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Every click asks for the VPN permission again; the clicked view is ignored.
        this.activity.startPrepare();
    }
}
