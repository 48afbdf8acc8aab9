/*
 * Runs when the keyboard's Done action fires in the cluster host field. If the text is not empty
 * it becomes the boost server address. The address is then read back from the config and passed to
 * VpnInteropBridge.addPackage. Finally a VpnAddressSyncTask is posted on the field.
 */
package com.opera.max.ui.v2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.StringUtils;
import com.opera.max.vpn.BoostConfig;

final class ClusterNameEditorListener implements TextView.OnEditorActionListener {
    final BoostDebugActivity activity;
    final EditText hostInput;

    ClusterNameEditorListener(BoostDebugActivity boostDebugActivity, EditText editText) {
        activity = boostDebugActivity;
        hostInput = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String address = hostInput.getText().toString();

            if (!StringUtils.isEmpty(address)) {
                BoostConfig.getInstance().server.setAddress(address);
                // The address is read back from the config, so the value passed is whatever
                // setAddress stored, not the raw input.
                VpnInteropBridge.addPackage(BoostConfig.getInstance().server.getAddress());

                hostInput.post(new VpnAddressSyncTask(this));
            }
        }

        // Returns false for every action, so the action is never reported as consumed.
        return false;
    }
}
