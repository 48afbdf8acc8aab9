package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.web.VpnHelper;

/**
 * The user flipped the savings switch: savings go on or off through VpnHelper, which asks for the
 * VPN consent when it is still needed.
 */
final class SavingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SavingsOnOffButton button;

    SavingsCheckedListener(SavingsOnOffButton button) {
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        VpnHelper.enableSavings(button.getContext(), isChecked);
    }
}
