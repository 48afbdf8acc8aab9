/*
 * Menu handler that asks for confirmation before exiting. In argument order, the keep-running
 * button gets ExitKeepRunningListener and the exit button gets ExitAppListener.
 */
package com.opera.max.ui.v2;

import android.view.MenuItem;

import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.trafficctr.miui.R;

final class ExitMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final MainActivity activity;

    ExitMenuClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DrarinoConfirmDialogFragment dialog = DrarinoConfirmDialogFragment
                .newInstance(activity.getString(R.string.drarino_dialog_exit_title),
                        activity.getString(R.string.drarino_dialog_exit_content), "",
                        activity.getString(R.string.drarino_dialog_button_exit_cancel),
                        activity.getString(R.string.drarino_dialog_button_exit_confirm),
                        new ExitKeepRunningListener(this),
                        new ExitAppListener(this));
        MainActivity.openDialog(activity, dialog);
        // Returning true marks the menu click as consumed.
        return true;
    }

}
