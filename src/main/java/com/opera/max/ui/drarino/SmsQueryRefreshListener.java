package com.opera.max.ui.drarino;

import android.view.View;

/**
 * Starts a new run of the SMS query on each tap.
 */
final class SmsQueryRefreshListener implements View.OnClickListener {
    private final DrarinoSmsQuery query;

    SmsQueryRefreshListener(DrarinoSmsQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        query.refresh();
    }
}
