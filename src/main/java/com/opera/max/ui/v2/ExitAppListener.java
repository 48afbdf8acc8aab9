/*
 * Exit button of the exit dialog: records the choice, stops the VPN, sets the RUN_SILENTLY flag,
 * cancels the app's notifications and finishes the activity.
 */
package com.opera.max.ui.v2;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.opera.max.AppSettings;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.VpnStateManager;

final class ExitAppListener implements View.OnClickListener {

    final ExitMenuClickListener parent;

    ExitAppListener(ExitMenuClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(View view) {
        StatisticsReporter.reportExitDialogChoice(true);
        VpnStateManager.getInstance(parent.activity).stopVpn();
        AppSettings.getInstance().setFlag("RUN_SILENTLY", true);
        ((NotificationManager) parent.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        parent.activity.finish();
    }

}
