/*
 * Handles the confirm button of the exit dialog by running these steps in order: it records the
 * confirmation, stops the VPN state manager, sets RUN_SILENTLY in AppState, cancels all of the
 * app's notifications and finishes the main activity.
 */
package com.opera.max.ui.v2;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import com.opera.max.AppState;
import com.opera.max.util.SettingsStore;
import com.opera.max.web.VpnStateManager;

final class ExitConfirmListener implements View.OnClickListener {

    final ExitMenuItemClickListener parent;
    ExitConfirmListener(ExitMenuItemClickListener parent){
        this.parent = parent;
        
    }
    
    @Override
    public void onClick(View v) {
        SettingsStore.setExitConfirmed(true);
        VpnStateManager.getInstance(parent.activity).stop();
        AppState.getInstance().putBoolean("RUN_SILENTLY", true);
        final NotificationManager nm = (NotificationManager) parent.activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancelAll();
        parent.activity.finish();
    }
    
}
