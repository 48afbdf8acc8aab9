/*
 * Turns the three yes/no answers on ExceptionReportActivity into an error report and hands it to
 * the uploader's single instance; the toast shows whether or not an upload starts.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.trafficctr.miui.R;

final class UploadExceptionClickListener implements View.OnClickListener {
    final ExceptionReportActivity activity;

    UploadExceptionClickListener(ExceptionReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ExceptionFeedbackUploader.isUploading()) {
            // A flag is true only when its group's yes button is checked; with nothing checked the
            // id is -1, so false.
            final ErrorReport report = new ErrorReport(
                activity.cpuOverloadedGroup.getCheckedRadioButtonId() == R.id.cpuOverLoadedYes,
                activity.highMemoryGroup.getCheckedRadioButtonId() == R.id.highMemoryUsedYes,
                activity.slowNetGroup.getCheckedRadioButtonId() == R.id.slowNetSpeedYes);
            ExceptionFeedbackUploader.getInstance().upload(report);
        }
        ExceptionReportActivity.showUploadedToast(activity);
    }
}
