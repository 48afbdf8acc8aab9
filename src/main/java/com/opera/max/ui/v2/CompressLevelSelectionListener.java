/*
 * Maps the selected spinner position to the Priority constant with that ordinal and converts it to
 * an image-quality level. The level is stored in the app settings and also passed to
 * VpnInteropBridge.setSavingLevel.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;

import com.opera.max.AppSettings;
import com.opera.max.Priority;
import com.opera.max.interop.vpn.VpnInteropBridge;

final class CompressLevelSelectionListener implements AdapterView.OnItemSelectedListener {
    final BoostDebugActivity activity;

    CompressLevelSelectionListener(BoostDebugActivity boostDebugActivity) {
        activity = boostDebugActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the Priority range are ignored. The spinner entries must follow the
        // enum's order for the mapping to hold.
        if (position >= 0 && position < Priority.values().length) {
            Priority newPriority = Priority.values()[position];

            AppSettings.getInstance();
            int newLevel = AppSettings.toImageQuality(newPriority);

            AppSettings.getInstance().setImageQuality(newLevel);
            VpnInteropBridge.setSavingLevel(newLevel);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
