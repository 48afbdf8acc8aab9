/*
 * Shows the blocked apps tab. It inflates the apps control layout, covers it with dimmer views
 * while VPN consent is still needed, and passes the fragment's resume, pause and destroy-view
 * steps on as SHOW, HIDE and REMOVE. These go to the blocked apps list, the sleep mode card, the
 * header view and headerView when it is set. The VpnPermissionHelper made in initCard runs the
 * consent flow: it launches the system intent through startIntent, takes results from
 * onActivityResult, keeps its state across recreation and reports the final decision through
 * onFinished. initCard must run before onActivityResult or onSaveInstanceState, because both
 * dereference the helper.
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

import com.opera.max.ui.drarino.VpnPermissionCallback;
import com.opera.max.ui.drarino.VpnPermissionHelper;
import com.opera.max.ui.drarino.VpnPermissionResult;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.TouchBlocker;
import com.opera.max.util.VpnApprovalDecision;
import com.opera.max.web.VpnHelper;
import com.trafficctr.miui.R;

public class BlockedAppsFragment extends BaseCardFragment implements VpnPermissionCallback {

	private Button showVpnApprovalButton;
	View headerView;
	private View dimmerView;
	private View dimmerHeaderView;
	VpnPermissionHelper vpnApprovalHelper;

	/**
	 * Adds the getTop of titleView and of each ancestor, stopping at the child of parentView, to
	 * give titleView's top relative to parentView. Example: titleView at top 10 inside view A at
	 * top 40, where A's parent is parentView, gives 10 + 40 = 50. If parentView is not an
	 * ancestor, the sum runs up to the root.
	 */
	static int getTopOffset(View titleView, View parentView) {
		ViewParent viewParent = titleView.getParent();
		if (viewParent instanceof View && viewParent != parentView) {
			View parentTitleView = (View) viewParent;
			return titleView.getTop() + getTopOffset(parentTitleView, parentView);
		} else {
			return titleView.getTop();
		}
	}

	@Override
	public final void initCard(Bundle savedInstanceState) {
		super.initCard(savedInstanceState);

		// The fragment is its own callback, so the helper's results come back through startIntent,
		// onResult and onFinished below.
		vpnApprovalHelper = new VpnPermissionHelper(getActivity(), this);
		vpnApprovalHelper.setTag(getResources().getString(R.string.drarino_vpn_dialog_enable_firewall_prompt));
		// Restoring here keeps a consent flow that was under way when the fragment was recreated.
		if (savedInstanceState != null) {
			vpnApprovalHelper.restoreState(savedInstanceState);
		}
	}

	@Override
	protected final View createCardView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.v2_activity_apps_control, container, false);
		TouchBlocker.blockTouch(contentView);
		dimmerView = contentView.findViewById(R.id.drarino_firewall_dimmer);
		dimmerHeaderView = contentView.findViewById(R.id.drarino_firewall_dimmer_header);
		TouchBlocker.blockTouch(dimmerView);
		TouchBlocker.blockTouch(dimmerHeaderView);
		showVpnApprovalButton = (Button) contentView.findViewById(R.id.drarino_show_vpn_approval);
		showVpnApprovalButton.setOnClickListener(new ShowVpnApprovalClickListener(this));
		final View floatingHeadView = contentView.findViewById(R.id.floatingHeaderView);
		// The floating header starts hidden, and this same view is handed to
		// HeaderOverlayScrollListener.
		floatingHeadView.setVisibility(View.GONE);
		ListView blockedAppsListView = (ListView) contentView.findViewById(R.id.blocked_apps_list);
		blockedAppsListView.setOnScrollListener(new HeaderOverlayScrollListener(this, floatingHeadView));
		return contentView;
	}

	@Override
	public final int getTitleResId() {
		return R.string.v2_tab_title_manage_network;
	}

	@Override
	public final int getMenuResId() {
		return R.drawable.manage_tab_icon;
	}

	@Override
	public final void refreshOnResume() {
		// Dimmer visibility is recomputed on every resume, since VPN consent can change.
		if (VpnHelper.isPreparationNeeded(getActivity())) {
			dimmerView.setVisibility(View.VISIBLE);
			dimmerHeaderView.setVisibility(View.VISIBLE);
		} else {
			dimmerView.setVisibility(View.GONE);
			dimmerHeaderView.setVisibility(View.GONE);
		}
		// SHOW is sent after the dimmer visibility is set, on every resume.
		dispatchLifecycleEvent(LifecycleEvent.SHOW);
	}

	@Override
	public void onPause() {
		super.onPause();

		dispatchLifecycleEvent(LifecycleEvent.HIDE);
	}

	@Override
	public void onDestroyView() {
		// dispatchLifecycleEvent does nothing once getView returns null, so REMOVE is sent before
		// the super call.
		dispatchLifecycleEvent(LifecycleEvent.REMOVE);

		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		vpnApprovalHelper.onActivityResult(requestCode, resultCode);
	}

	/**
	 * Casts the views with the sleep mode card and header ids to CardListener, so the layout must
	 * supply CardListener views under those ids. With no content view, no event is sent.
	 */
	private void dispatchLifecycleEvent(LifecycleEvent event) {
		View contentView = getView();
		if (contentView != null) {
			getBlockedAppsList().onLifecycleEvent(event);
			((CardListener) contentView.findViewById(R.id.drarino_card_sleep_mode)).onLifecycleEvent(event);
			((CardListener) contentView.findViewById(R.id.drarino_blocked_apps_header_view)).onLifecycleEvent(event);
			if (headerView != null) {
				((CardListener) headerView).onLifecycleEvent(event);
			}
		}
	}

	public final void scrollToTop() {
		BlockedAppsListView blockedAppsList = getBlockedAppsList();
		if (blockedAppsList != null) {
			blockedAppsList.smoothScrollToPosition(0);
		}
	}

	private BlockedAppsListView getBlockedAppsList() {
		// Returns null when the view is gone; scrollToTop relies on this.
		return getView() != null ? (BlockedAppsListView) getView().findViewById(R.id.blocked_apps_list) : null;
	}

	@Override
	public final void startIntent(Intent intent) {
		// Request code 0 is used, and onActivityResult hands every result to the helper whatever
		// the code.
		startActivityForResult(intent, 0);
	}

	@Override
	public final void onResult(VpnPermissionResult result) {

	}

	@Override
	public final void onFinished(VpnPermissionResult result) {
		// Only ACCEPT counts as ALLOWED; every other result is reported as DENIED.
		StatisticsReporter.reportVpnApprovalResult(result == VpnPermissionResult
			.ACCEPT ? VpnApprovalDecision.ALLOWED : VpnApprovalDecision.DENIED,
			3);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		vpnApprovalHelper.saveState(outState);
	}
}
