/*
 * Opens the exit confirmation dialog when the menu item is chosen. The dialog's cancel and confirm
 * buttons get listeners that reach the main activity through this object's activity field.
 */
package com.opera.max.ui.v2;

import android.view.MenuItem;

import com.opera.max.ui.drarino.ConfirmDialog;
import com.trafficctr.miui.R;

final class ExitMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

  final MainActivity activity;
  
  ExitMenuItemClickListener(MainActivity activity1){
	  activity = activity1;
  }
  
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Third text is an empty string; the remaining texts come from the exit dialog string
        // resources.
        ConfirmDialog dialog = ConfirmDialog.newInstance(activity.getString(R.string.drarino_dialog_exit_title),
                activity.getString(R.string.drarino_dialog_exit_content),
                "",
                activity.getString(R.string.drarino_dialog_button_exit_cancel),
                activity.getString(R.string.drarino_dialog_button_exit_confirm),
                new ExitCancelListener(this),new ExitConfirmListener(this));
        
        MainActivity.access$800(activity, dialog);
        // Returning true marks the menu click as handled.
        return true;
    }

}
