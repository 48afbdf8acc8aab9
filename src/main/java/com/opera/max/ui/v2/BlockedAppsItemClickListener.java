/*
 * Flips the blocked-apps list between COLLAPSED and EXPANDED on any row click and rebuilds the
 * rows through refreshItems. Position and view are not read, so every row behaves the same.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;

/**
 * The trailing row expands or collapses the inactive apps; app rows act through their toggles.
 */
final class BlockedAppsItemClickListener implements AdapterView.OnItemClickListener {
    final BlockedAppsListView listView;

    BlockedAppsItemClickListener(BlockedAppsListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (listView.expandState) {
            case COLLAPSED:
                listView.expandState = BlockedAppsExpandState.EXPANDED;
                listView.refreshItems();
                break;
            case EXPANDED:
                listView.expandState = BlockedAppsExpandState.COLLAPSED;
                listView.refreshItems();
                break;
            // EMPTY, FORCED_EXPANDED and NOTHING_TO_EXPAND stay as they are, so clicks in those
            // states cause no rebuild.
            default:
                break;
        }
    }
}
