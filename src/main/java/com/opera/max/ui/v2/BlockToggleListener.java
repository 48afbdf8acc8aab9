/*
 * A single instance serves both toggles of a row and tells them apart by comparing the button with
 * the holder's mobile toggle. On each switch it updates the app's block state for that network. It
 * then restyles the name from the mobile state, shows a toast, and reports a block or unblock
 * event.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.ToggleImageButton;
import com.opera.max.ui.OnSwitchListener;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.AppNode;
import com.opera.max.web.NetworkType2;

/**
 * Triggers when the user changes the toggle state. This will toggle the
 * network access for the appropriate network type.
 */
final class BlockToggleListener implements OnSwitchListener {
    final BlockedAppsAdapter adapter;
    final AppControlViewHolder holder;
    final AppNode item;

    BlockToggleListener(BlockedAppsAdapter adapter, AppControlViewHolder holder, AppNode item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onSwitch(ToggleImageButton button, boolean isChecked) {
        // Any button other than the mobile toggle counts as Wi-Fi.
        NetworkType2 networkType = button == this.holder.enabledToggle
                ? NetworkType2.MOBILE : NetworkType2.WIFI;

        // Checked means network access is allowed, so the block flag is the opposite of isChecked.
        this.item.setBlocked(!isChecked, networkType);

        // The name style follows the mobile state only, even when the Wi-Fi toggle was switched.
        this.adapter.applyTextStyle(this.item.isBlocked(NetworkType2.MOBILE), this.holder.name);

        this.adapter.showBlockToast(isChecked, networkType == NetworkType2.MOBILE, this.item.getLabel());

        if (!isChecked) {
            StatisticsReporter.reportAppBlockedViaBlockedPage(this.item.getLabel(), networkType == NetworkType2.MOBILE);
        } else {
            StatisticsReporter.reportAppUnblocked(this.item.getLabel(), networkType == NetworkType2.MOBILE);
        }
    }
}
