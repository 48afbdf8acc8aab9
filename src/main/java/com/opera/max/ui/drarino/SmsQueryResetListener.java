/*
 * On each tap, records the set-package statistics event first, then asks the SMS query to show its
 * usage-limit dialog.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class SmsQueryResetListener implements View.OnClickListener {
    private final DrarinoSmsQuery query;

    SmsQueryResetListener(DrarinoSmsQuery query) {
        this.query = query;
    }

    @Override
    public final void onClick(View v) {
        StatisticsReporter.reportSmsStartUiSetPackage();
        query.showUsageLimitDialog();
    }
}
