package com.opera.max.ui.v2;

import com.opera.max.vpn.BoostConfig;

/**
 * Shows the turbo server address as the config now holds it.
 */
final class VpnAddressSyncTask implements Runnable {
    final ClusterNameEditorListener owner;

    VpnAddressSyncTask(ClusterNameEditorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.hostInput.setText(BoostConfig.getInstance().server.getAddress());
    }
}
