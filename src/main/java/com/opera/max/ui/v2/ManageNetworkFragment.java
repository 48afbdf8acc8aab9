/*
 * Tab fragment that builds a view holding a list of blocked apps, dims parts of it while VPN
 * approval is still needed, and drives a VPN approval prompt. onInit creates the prompt before
 * anything else uses it, and activity results and saved state are later handed to it. Resume,
 * pause and view destruction push SHOW, HIDE and REMOVE to the list and header views through
 * setVisibilityState.
 */
package com.opera.max.ui.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ListView;

import com.opera.max.ui.drarino.VpnPrepareController;
import com.opera.max.ui.drarino.VpnPrepareListener;
import com.opera.max.ui.drarino.VpnPrepareResult;
import com.opera.max.util.AppAccessHelper;
import com.opera.max.util.ApprovalOutcome;
import com.opera.max.util.ViewStyler;
import com.opera.max.web.ServiceLocator;
import com.trafficctr.miui.R;

public class ManageNetworkFragment extends BaseTabFragment implements VpnPrepareListener {

    View blockedAppsHeader;
    VpnPrepareController approvalPrompt;
    private Button showApprovalButton;
    private View dimmer;
    private View dimmerHeader;

    // Top of the child relative to the given ancestor
    static int getTopOffset(View child, View parent) {
        // Adds each view's top while climbing parents until the given ancestor is reached; if it
        // is never met, the sum runs up to the first parent that is not a View. Example: a child
        // at top 10 inside a row at top 40 that sits directly in the list gives 50.
        ViewParent childParent = child.getParent();
        return child.getTop() +
                ((childParent instanceof View && childParent != parent) ? getTopOffset((View) childParent, parent) : 0);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Created here so onActivityResult and onSaveInstanceState, which call it without a null
        // check, find it set.
        approvalPrompt = new VpnPrepareController(getActivity(), this);
        approvalPrompt.setToastTag(getResources().getString(R.string.drarino_vpn_dialog_enable_firewall_prompt));

        // Restore the saved prompt state
        if (savedInstanceState != null) {
            approvalPrompt.restoreState(savedInstanceState);
        }
    }

    @Override
    protected final View createContentView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.v2_activity_apps_control, container, false);

        ViewStyler.apply(contentView);

        dimmer = contentView.findViewById(R.id.drarino_firewall_dimmer);
        dimmerHeader = contentView.findViewById(R.id.drarino_firewall_dimmer_header);

        ViewStyler.apply(dimmer);
        ViewStyler.apply(dimmerHeader);

        showApprovalButton = (Button) contentView.findViewById(R.id.drarino_show_vpn_approval);
        showApprovalButton.setOnClickListener(new ShowVpnApprovalClickListener(this));

        View blockedAppsHeaderOverlay = contentView.findViewById(R.id.floatingHeaderView);
        // The overlay starts gone; the scroll listener makes it visible once the list's own header
        // scrolls away.
        blockedAppsHeaderOverlay.setVisibility(View.GONE);

        ListView list = (ListView) contentView.findViewById(R.id.blocked_apps_list);
        HeaderOverlayScrollListener scrollListener = new HeaderOverlayScrollListener(this, blockedAppsHeaderOverlay);
        list.setOnScrollListener(scrollListener);

        return contentView;
    }

    @Override
    public final void onTabResume() {
        // Checked on every tab resume, so a change in approval since the last visit shows up in
        // the dimming.
        if (ServiceLocator.needsVpnApproval(getActivity())) {
            dimmer.setVisibility(View.VISIBLE);
            dimmerHeader.setVisibility(View.VISIBLE);
        } else {
            dimmer.setVisibility(View.GONE);
            dimmerHeader.setVisibility(View.GONE);
        }
        setVisibilityState(Visibility.SHOW);
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibilityState(Visibility.HIDE);
    }

    @Override
    public void onDestroyView() {
        // REMOVE is sent first, before the superclass tears the view down.
        setVisibilityState(Visibility.REMOVE);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        approvalPrompt.handleResult(requestCode, resultCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        approvalPrompt.saveState(outState);
    }

    /**
     * Does nothing while no view exists; each listener is cast from a view found by id, so those
     * layout views must implement VisibilityListener or a ClassCastException follows. The floating
     * header copy is notified only once it has been set.
     */
    private void setVisibilityState(Visibility visibilityState) {
        View mainView = getView();
        if (mainView != null) {
            getBlockedAppsList().onVisibilityChanged(visibilityState);
            ((VisibilityListener) mainView.findViewById(R.id.drarino_card_sleep_mode))
                    .onVisibilityChanged(visibilityState);
            ((VisibilityListener) mainView.findViewById(R.id.drarino_blocked_apps_header_view))
                    .onVisibilityChanged(visibilityState);
            if (blockedAppsHeader != null) {
                ((VisibilityListener) blockedAppsHeader).onVisibilityChanged(visibilityState);
            }
        }
    }

    public final void scrollToTop() {
        BlockedAppsListView list = getBlockedAppsList();
        if (list != null) {
            list.smoothScrollToPosition(0);
        }
    }

    private BlockedAppsListView getBlockedAppsList() {
        // Null before the view exists or after it is gone; scrollToTop checks for that, while
        // setVisibilityState relies on its own getView check.
        return getView() != null ? (BlockedAppsListView) getView().findViewById(R.id.blocked_apps_list) : null;
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_tab_title_manage_network;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.manage_tab_icon;
    }

    @Override
    public final void onStartPrepare(Intent intent) {
        // Request code 0; onActivityResult hands every result to the prompt together with its
        // code.
        startActivityForResult(intent, 0);
    }

    @Override
    public final void onPrepareResult(VpnPrepareResult result) {
    }

    @Override
    public final void onPrepareFinished(VpnPrepareResult result) {
        // Any result other than ACCEPT is reported as DENIED.
        AppAccessHelper.reportVpnPermission(result == VpnPrepareResult.ACCEPT ? ApprovalOutcome.ALLOWED : ApprovalOutcome.DENIED, 3);
    }
}
