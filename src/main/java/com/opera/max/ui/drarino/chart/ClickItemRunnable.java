/*
 * Deferred item click that reports a click on its stored position to the list. It acts only if the
 * data is unchanged, the adapter has items, the position is in range, sameWindow() holds and the
 * item still has a child view.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class ClickItemRunnable extends ListTouchBase implements Runnable {
    /**
     * Must be set by the caller before the task runs; it is read once at the start of run.
     */
    int position;

    final HorizontalListView listView;

    private ClickItemRunnable(HorizontalListView listView) {
        super(listView, (byte) 0);
        this.listView = listView;
    }

    ClickItemRunnable(HorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (!listView.dataChanged) {
            final ListAdapter adapter = listView.adapter;
            final int position = this.position;
            if (adapter != null && listView.itemCount > 0 &&
                    position != AdapterView.INVALID_POSITION &&
                    position < adapter.getCount() &&
                    sameWindow()) {
                // An item scrolled out of view has no child here, so nothing is clicked.
                final View view = listView.getChildAt(position - listView.firstPosition);
                if (view != null) {
                    listView.performItemClick(view, position, adapter.getItemId(position));
                }
            }
        }
    }
}
