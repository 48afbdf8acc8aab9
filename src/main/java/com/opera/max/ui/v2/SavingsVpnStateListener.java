/*
 * A VPN start or stop makes the savings switch work out its checked state again; the started flag
 * is not passed on.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.VpnStateListener;

final class SavingsVpnStateListener implements VpnStateListener {
    final SavingsOnOffButton button;

    SavingsVpnStateListener(SavingsOnOffButton button) {
        this.button = button;
    }

    @Override
    public final void onVpnStateChanged(boolean started) {
        button.refreshCheckedState();
    }
}
