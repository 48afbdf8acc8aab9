/*
 * Shows a floating overlay of the blocked-apps header once the header inside the list has scrolled
 * out of view, and hides it when that header returns; the overlay content is inflated on the first
 * scroll state change.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.trafficctr.miui.R;

final class HeaderOverlayScrollListener implements AbsListView.OnScrollListener {
    final BlockedAppsFragment manageFragment;
    final View headerOverlay;
    private boolean overlayVisible;

    HeaderOverlayScrollListener(BlockedAppsFragment fragment, View overlay) {
        manageFragment = fragment;
        headerOverlay = overlay;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (manageFragment.headerView == null) {
            ((ViewStub) headerOverlay.findViewById(R.id.blocked_apps_header_view_stub)).inflate();
            manageFragment.headerView = headerOverlay
                    .findViewById(R.id.drarino_blocked_apps_header_view_overlap);
        }
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        boolean scrolledPast = true;
        View header = listView.findViewById(R.id.drarino_blocked_apps_header_view);
        if (header != null) {
            // Scrolled past means the header is not shown or its top offset within the list is
            // zero or less; if no header is found the value stays true.
            scrolledPast = !header.isShown() || BlockedAppsFragment.getTopOffset(header, listView) <= 0;
        }
        if (scrolledPast != overlayVisible) {
            overlayVisible = scrolledPast;
            ((ViewGroup) headerOverlay.getParent()).setLayoutTransition(null);
            if (overlayVisible) {
                headerOverlay.setVisibility(View.VISIBLE);
            } else {
                headerOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }
}
