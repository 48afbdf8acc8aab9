/*
 * Passes each change of a debug-screen switch to the InteropManager, turning the
 * DIRECT_ON_FREE_NETWORK routing option on or off to match the checked state. The activity serves
 * only as the context for getInstance.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;

/**
 * The debug screen's switch for going direct on free networks.
 */
final class DirectOnFreeNetworkToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    DirectOnFreeNetworkToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        InteropManager.getInstance(activity).setOptionEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK, isChecked);
    }
}
