/*
 * Hosts the apps-control screen. onCreate inflates the layout, makes the two dimmer views swallow
 * touches and wires the approval button, whose listener leads to onActionClicked, which starts the
 * inherited VPN preparation flow. Each resume shows the dimmers while VPN preparation is still
 * needed and hides them otherwise. The resume, pause and destroy callbacks then forward SHOW, HIDE
 * and REMOVE to the BlockedAppsListView in the layout.
 */
package com.opera.max.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.opera.max.ui.drarino.VpnPermissionActivity;
import com.opera.max.ui.drarino.VpnPermissionResult;
import com.opera.max.util.TouchBlocker;
import com.opera.max.web.VpnHelper;
import com.trafficctr.miui.R;

public class AppsControlActivity extends VpnPermissionActivity {
    private View dimmerView;
    private View dimmerHeaderView;
    private Button vpnApprovalButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppsControlActivity.class));
        // Transition animations can only be overridden on an Activity, so any other context starts
        // the screen with the default transition.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_apps_control);

        dimmerView = findViewById(R.id.drarino_firewall_dimmer);
        dimmerHeaderView = findViewById(R.id.drarino_firewall_dimmer_header);

        TouchBlocker.blockTouch(dimmerView);
        TouchBlocker.blockTouch(dimmerHeaderView);

        vpnApprovalButton = (Button)findViewById(R.id.drarino_show_vpn_approval);
        vpnApprovalButton.setOnClickListener(new AppsControlClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the dimmer follows a VPN consent changed while this
        // screen was paused.
        if (VpnHelper.isPreparationNeeded(this)) {
            dimmerView.setVisibility(View.VISIBLE);
            dimmerHeaderView.setVisibility(View.VISIBLE);
        } else {
            dimmerView.setVisibility(View.GONE);
            dimmerHeaderView.setVisibility(View.GONE);
        }

        dispatchLifecycleEvent(LifecycleEvent.SHOW);
    }

    @Override
    public void onPause() {
        super.onPause();

        dispatchLifecycleEvent(LifecycleEvent.HIDE);
    }

    @Override
    public void onDestroy() {
        // REMOVE goes out before the superclass teardown, so the list resets its query and
        // releases its icons while the activity is still inside its destroy callback.
        dispatchLifecycleEvent(LifecycleEvent.REMOVE);

        super.onDestroy();
    }

    private void dispatchLifecycleEvent(LifecycleEvent event) {
        // The list is looked up on every event rather than cached. A missing list trips the assert
        // when assertions are enabled and is skipped otherwise.
        BlockedAppsListView list = (BlockedAppsListView)findViewById(R.id.blocked_apps_list);
        assert(list != null);
        if (list != null) {
            list.onLifecycleEvent(event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used in start, so leaving mirrors entering.
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }

    final void onActionClicked() {
        startPrepare();
    }

    @Override
    protected final void finishActivity() {
        finish();
    }

    @Override
    protected final boolean shouldFinish(VpnPermissionResult result) {
        return false;
    }

    @Override
    protected final String getPromptText() {
        return getResources().getString(R.string.drarino_vpn_dialog_enable_firewall_prompt);
    }
}
