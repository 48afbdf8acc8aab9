/*
 * Turns the result of an update check into UI on the main activity. If the activity is not
 * resumed, the status and response are parked in fields; otherwise an UpdateResultTask is posted
 * to the activity's handler. hasPending, flushPending and clearPending let the activity replay or
 * drop a parked result later. showResult always dismisses any progress dialog and clears the
 * activity's upgrading flag. An available update always shows the update dialog, while the
 * no-update, no-wifi and timeout dialogs appear only when activity.upgrading is set.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.trafficctr.miui.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class AppUpdateListener implements UmengUpdateListener {

    private UpdateResponse response;
    /**
     * -1 means no status is parked; response null means no response is parked.
     */
    private int pendingCode;
    final MainActivity activity;

    AppUpdateListener(MainActivity mainActivity) {
        activity = mainActivity;
        pendingCode = -1;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (!activity.resumed) {
            // A later result arriving while still paused overwrites any earlier parked one.
            pendingCode = updateStatus;
            response = updateInfo;
        } else {
            activity.handler.post(new UpdateResultTask(this, updateStatus, updateInfo));
        }
    }

    /**
     * Either field counts, so a parked status with a null response is still pending.
     */
    final boolean hasPending() {
        return response != null || pendingCode != -1;
    }

    /**
     * Replays the parked result, then clears it. With nothing parked this calls showResult(-1,
     * null), which matches no case, so it only dismisses the progress dialog and clears upgrading.
     */
    final void flushPending() {
        showResult(pendingCode, response);
        clearPending();
    }

    final void clearPending() {
        pendingCode = -1;
        response = null;
    }

    final void showResult(int updateStatus, UpdateResponse updateInfo) {
        // Dismiss the progress dialog.
        if (activity.progressDialog != null) {
            // dismissAllowingStateLoss runs only while the dialog is attached to a fragment
            // manager; the activity's reference is cleared either way.
            if (activity.progressDialog.getFragmentManager() != null)
                activity.progressDialog.dismissAllowingStateLoss();
            MainActivity.clearProgressDialog(activity);
        }

        // Only statuses 0 to 3 are handled; any other value shows no dialog.
        switch (updateStatus) {
            case 0: // has update
                // Shown whether or not upgrading is set.
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 1: // has no update
                // The remaining outcomes show a dialog only when activity.upgrading is set;
                // otherwise they pass silently.
                if (activity.upgrading) {
                    DrarinoConfirmDialogFragment fragment = DrarinoConfirmDialogFragment
                            .newInstance(activity.getText(R.string.drarino_upgrade_dialog_title),
                                    activity.getText(R.string.drarino_upgrade_no_update),
                                    "",
                                    activity.getText(R.string.drarino_dialog_button_confirm),
                                    null,
                                    null);
                    MainActivity.openDialog(activity, fragment);
                }
                break;
            case 2: // none wifi
                if (activity.upgrading) {
                    DrarinoConfirmDialogFragment fragment = DrarinoConfirmDialogFragment
                            .newInstance(activity.getText(R.string.drarino_upgrade_dialog_title),
                                    activity.getText(R.string.drarino_upgrade_fail),
                                    activity.getText(R.string.drarino_upgrade_none_wifi),
                                    activity.getText(R.string.drarino_dialog_button_confirm),
                                    null,
                                    null);
                    MainActivity.openDialog(activity, fragment);
                }
                break;
            case 3: // time out
                if (activity.upgrading) {
                    DrarinoConfirmDialogFragment fragment = DrarinoConfirmDialogFragment
                            .newInstance(activity.getText(R.string.drarino_upgrade_dialog_title),
                                    activity.getText(R.string.drarino_upgrade_fail),
                                    activity.getText(R.string.drarino_upgrade_timeout),
                                    activity.getText(R.string.drarino_dialog_button_confirm),
                                    null,
                                    null);
                    MainActivity.openDialog(activity, fragment);
                }
                break;
        }
        // Cleared after every result, including unhandled statuses, so the next check starts with
        // the flag reset.
        MainActivity.clearUpgrading(activity);
    }
}
