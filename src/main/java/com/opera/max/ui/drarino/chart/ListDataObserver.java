/*
 * Keeps a HorizontalListView's item counts and layout in step with its adapter. When stable ids
 * are used, the list state is saved on invalidation and restored on the next change that refills
 * an empty list. Both callbacks end by checking focus and requesting a new layout.
 */
package com.opera.max.ui.drarino.chart;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class ListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    private ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    ListDataObserver(HorizontalListView listView, byte b) {
        this(listView);
    }

    /**
     * Holds the state saved by onInvalidated; it is used by at most one later onChanged and then
     * cleared.
     */
    private Parcelable savedState = null;

    @Override
    public final void onChanged() {
        HorizontalListView.access$1700(listView);
        listView.oldItemCount = listView.itemCount;
        listView.itemCount = listView.getAdapter().getCount();
        // Restores only when going from empty to non-empty: after an invalidation, 30 items become
        // 0, and a change to 31 items then restores the saved state instead of calling
        // access$2100.
        if (!(listView.hasStableIds && savedState != null && listView.oldItemCount == 0 && listView.itemCount > 0)) {
            HorizontalListView.access$2100(listView);
        } else {
            listView.onRestoreInstanceState(savedState);
            savedState = null;
        }
        listView.checkFocus();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        HorizontalListView.access$1700(listView);
        // The state is saved before itemCount is zeroed, so it still describes the populated list.
        if (listView.hasStableIds) savedState = listView.onSaveInstanceState();
        listView.oldItemCount = listView.itemCount;
        listView.itemCount = 0;
        HorizontalListView.access$2300(listView);
        HorizontalListView.access$2400(listView);
        HorizontalListView.access$2500(listView);
        HorizontalListView.access$2600(listView);
        HorizontalListView.access$2700(listView);
        listView.checkFocus();
        listView.requestLayout();
    }
}
