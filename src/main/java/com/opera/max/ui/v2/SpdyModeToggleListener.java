package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.vpn.BoostConfig;

/**
 * The debug screen's SPDY switch: whether traffic goes through the turbo proxy.
 */
final class SpdyModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    SpdyModeToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        BoostConfig.getInstance().proxyEnabled = isChecked;
    }
}
