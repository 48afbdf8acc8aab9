package com.opera.max.ui.v2;

import android.text.Editable;
import android.text.TextWatcher;

import com.opera.max.vpn.BoostConfig;

/**
 * Keeps the latency typed on the debug screen in the config; an empty field means none.
 */
final class ArtificialLatencyWatcher implements TextWatcher {
    final BoostDebugActivity activity;

    ArtificialLatencyWatcher(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        BoostConfig.getInstance().lastSyncTime = s.length() == 0 ? 0 : Long.parseLong(s.toString());
    }
}
