/*
 * Close button handler that finishes the VPN-not-supported activity; it does nothing else.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class VpnNotSupportedCloseListener implements View.OnClickListener {
    final VpnNotSupportedActivity activity;

    VpnNotSupportedCloseListener(VpnNotSupportedActivity vpnNotSupportedActivity) {
        super();
        this.activity = vpnNotSupportedActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
