/*
 * Click handler that sets the activity's shared static scanInProgress flag and then calls
 * finishActivity, so the flag is already set while the activity closes.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class DrarinoAppScanStartListener implements View.OnClickListener {
    final DrarinoAppScanActivity activity;

    DrarinoAppScanStartListener(final DrarinoAppScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        DrarinoAppScanActivity.scanInProgress = true;
        this.activity.finishActivity();
    }
}
