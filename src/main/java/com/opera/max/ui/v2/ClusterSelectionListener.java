/*
 * Handles the debug cluster spinner. The last entry stands for a custom address: it shows the
 * cluster layout and either fills an empty field with the configured address or saves the typed
 * one. Any other entry hides the layout and selects that cluster by index. In every case the
 * configured address is then passed to VpnInteropBridge.addPackage.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.StringUtils;
import com.opera.max.vpn.BoostConfig;
import com.trafficctr.miui.R;

final class ClusterSelectionListener implements AdapterView.OnItemSelectedListener {
    final BoostDebugActivity activity;
    final EditText customInput;

    ClusterSelectionListener(BoostDebugActivity activity, EditText editText) {
        this.activity = activity;
        this.customInput = editText;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The custom entry is recognized only by being the adapter's last position, so it must
        // stay last.
        if (position == parent.getCount() - 1) {
            String address = customInput.getText().toString();

            activity.findViewById(R.id.cluster_layout).setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(address)) {
                // An empty field is filled from the config rather than storing an empty address.
                customInput.setText(BoostConfig.getInstance().server.getAddress());
            } else {
                BoostConfig.getInstance().server.setAddress(address);
            }
        } else {
            activity.findViewById(R.id.cluster_layout).setVisibility(View.GONE);
            BoostConfig.getInstance().server.setClusterIndex(position);
        }

        VpnInteropBridge.addPackage(BoostConfig.getInstance().server.getAddress());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
