package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.vpn.BoostConfig;

/**
 * The debug screen's pcap switch: whether the tunnel records its packets.
 */
final class PcapRecordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    PcapRecordToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        BoostConfig.getInstance().tunnelStarted = isChecked;
    }
}
