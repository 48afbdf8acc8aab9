/*
 * Runs when the keyboard's Done action fires in the proxy field. Non-empty text gets a default
 * port when it lacks one, is passed to VpnInteropBridge.removePackage, and is followed by posting
 * a ProxyPortSyncTask on the field.
 */
package com.opera.max.ui.v2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.StringUtils;

final class ProxyPortEditListener implements TextView.OnEditorActionListener {
    final BoostDebugActivity activity;
    final EditText hostInput;

    ProxyPortEditListener(BoostDebugActivity boostDebugActivity, EditText editText) {
        activity = boostDebugActivity;
        hostInput = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String address = this.hostInput.getText().toString();

            if (!StringUtils.isEmpty(address)) {
                if (address.indexOf(":") <= 0) {
                    address += ":12419";
                }

                VpnInteropBridge.removePackage(address);

                hostInput.post(new ProxyPortSyncTask(this));
            }
        }

        // Returns false for every action, so the action is never reported as consumed.
        return false;
    }
}
