/*
 * Handles the cancel button of the exit confirmation dialog by recording in SettingsStore that
 * exit was not confirmed.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.SettingsStore;

final class ExitCancelListener implements View.OnClickListener{
    
    final ExitMenuItemClickListener parent;
    ExitCancelListener(ExitMenuItemClickListener parent){
        this.parent = parent;
        
    }
    @Override
    public void onClick(View v) {
        SettingsStore.setExitConfirmed(false);
    }
    
}
