package com.opera.max.web;

import android.content.Context;

/**
 * Switches savings on or off from the main thread.
 */
final class VpnToggleTask implements Runnable {
    private final Context context;
    private final boolean enable;

    VpnToggleTask(Context context, boolean enable) {
        this.context = context;
        this.enable = enable;
    }

    @Override
    public final void run() {
        VpnHelper.enableSavings(context, enable);
    }
}
