/*
 * Reports a query-start event, flagged true while the SMS query has not yet run, then asks the
 * query to update its state.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class SmsQueryStartListener implements View.OnClickListener {
    private final DrarinoSmsQuery query;

    SmsQueryStartListener(DrarinoSmsQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        StatisticsReporter.reportSmsStartUiQuery(!query.queried);
        query.updateState();
    }
}
