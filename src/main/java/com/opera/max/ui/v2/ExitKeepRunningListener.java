/*
 * Keep-running button of the exit dialog; it only reports that choice and changes nothing else.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class ExitKeepRunningListener implements View.OnClickListener {

    final ExitMenuClickListener parent;

    ExitKeepRunningListener(ExitMenuClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(View view) {
        StatisticsReporter.reportExitDialogChoice(false);
    }

}
