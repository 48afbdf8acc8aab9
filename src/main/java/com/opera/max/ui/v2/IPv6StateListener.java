package com.opera.max.ui.v2;

import com.opera.max.web.Ipv6Listener;

final class IPv6StateListener implements Ipv6Listener {
    final MainActivity activity;

    IPv6StateListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final boolean enabled) {
        // Shows the dialog only when IPv6 becomes enabled while the activity is resumed.
        if (this.activity.resumed && enabled) {
            IPv6DialogActivity.show(this.activity);
        }
    }
}
