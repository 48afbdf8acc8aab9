/*
 * Mutes the IPv6 manager on click. It sets the muted flag, stores "mute" in private preferences,
 * and notifies listeners only when muting changed what isEnabled reports.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.view.View;

import com.opera.max.web.Ipv6Manager;

final class Ipv6MuteClickListener implements View.OnClickListener {
    final IPv6DialogActivity activity;

    Ipv6MuteClickListener(final IPv6DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Ipv6Manager m = Ipv6Manager.getInstance((Context) activity);
        // If it is already muted, nothing is written or sent, so repeated clicks have no effect.
        if (!m.muted) {
            final boolean wasEnabled = m.isEnabled();
            m.muted = true;
            m.appContext.getSharedPreferences("com.opera.max.ipv6.manager", Context.MODE_PRIVATE).edit().putBoolean("mute", true).apply();
            if (m.isEnabled() != wasEnabled) {
                m.dispatcher.notifyListeners();
            }
        }
    }
}
