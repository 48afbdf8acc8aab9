/*
 * Shows a one-button dialog telling the user the VPN has disconnected, using the shared confirm
 * layout with the VPN-specific title and message. launch opens it through the BaseDialogActivity
 * helper. The confirm button's listener receives this activity, and a touch outside the dialog
 * finishes it as well.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.opera.max.ui.v2.BaseDialogActivity;
import com.trafficctr.miui.R;

/**
 * VPN Disconnect Alert dialog.
 */
public class DrarinoDialogVpnDisconnectedActivity extends BaseDialogActivity {
    /**
     * Synchronized on the class, so concurrent launch calls are serialized.
     */
    public static synchronized void launch(Context context) {
        launch(context, DrarinoDialogVpnDisconnectedActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drarino_dialog_confirm);
        TextView title = (TextView)findViewById(R.id.drarino_dialog_title);
        title.setText(getString(R.string.drarino_dialog_vpn_disconnect_title));
        TextView content = (TextView)findViewById(R.id.drarino_dialog_content);
        content.setText(getString(R.string.drarino_dialog_vpn_disconnect_content));
        Button btn = (Button)findViewById(R.id.drarino_dialog_button_confirm);
        btn.setText(getString(R.string.drarino_dialog_button_confirm));
        btn.setOnClickListener(new DrarinoVpnDialogCloseListener(this));
        setFinishOnTouchOutside(true);
    }
}
