/*
 * On click, starts the fragment's VPN approval helper; the clicked view is not used.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class ShowVpnApprovalClickListener implements View.OnClickListener {
    final BlockedAppsFragment fragment;

    ShowVpnApprovalClickListener(BlockedAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.vpnApprovalHelper.start();
    }
}
