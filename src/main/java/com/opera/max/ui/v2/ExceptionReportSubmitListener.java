package com.opera.max.ui.v2;

import android.view.View;

import com.trafficctr.miui.R;

final class ExceptionReportSubmitListener implements View.OnClickListener {
    final ExceptionReportActivity activity;

    ExceptionReportSubmitListener(ExceptionReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only one report is in flight at a time; the activity step below runs even when this
        // click sends nothing.
        if (!ExceptionReporter.getInstance().isSending()) {
            // Each flag is true only when its Yes button is checked; no checked button counts as
            // false.
            final ExceptionReport report = new ExceptionReport(
                activity.cpuOverloadGroup.getCheckedRadioButtonId() == R.id.cpuOverLoadedYes,
                activity.memoryUsageGroup.getCheckedRadioButtonId() == R.id.highMemoryUsedYes,
                activity.netSpeedGroup.getCheckedRadioButtonId() == R.id.slowNetSpeedYes);
            ExceptionReporter.getInstance().send(report);
        }
        ExceptionReportActivity.access$700(activity);
    }
}
