package com.opera.max.ui.drarino;

import android.view.View;

/**
 * Opens the full settings on each tap.
 */
final class SmsQueryRefreshListener implements View.OnClickListener {
    private final DrarinoSmsQuery query;

    SmsQueryRefreshListener(DrarinoSmsQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        // Unlike the start and reset listeners, this one reports no statistics event first.
        query.openSettings();
    }
}
