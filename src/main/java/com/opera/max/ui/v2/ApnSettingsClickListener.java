/*
 * Opens the system APN settings screen when the bound view is clicked, starting it from the IPv6
 * dialog activity given at construction.
 */
package com.opera.max.ui.v2;

import android.content.Intent;
import android.view.View;

final class ApnSettingsClickListener implements View.OnClickListener {
    final IPv6DialogActivity activity;

    ApnSettingsClickListener(final IPv6DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent("android.settings.APN_SETTINGS");
        activity.startActivity(intent);
    }
}
