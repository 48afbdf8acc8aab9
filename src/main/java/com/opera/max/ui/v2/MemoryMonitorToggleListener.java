package com.opera.max.ui.v2;

import android.content.Intent;
import android.widget.CompoundButton;

import com.opera.max.util.MemoryMonitorService;

/**
 * The debug screen's memory monitor switch: starts or stops the service that logs memory use.
 */
final class MemoryMonitorToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    MemoryMonitorToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Intent intent = new Intent(activity, MemoryMonitorService.class);
        if (isChecked) {
            activity.startService(intent);
        } else {
            activity.stopService(intent);
        }
    }
}
