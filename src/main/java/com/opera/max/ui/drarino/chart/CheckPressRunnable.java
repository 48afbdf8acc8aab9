/*
 * Delayed check run while an item is held down. If the list is still pressed on a valid position,
 * it hands that item to access$900. When the data has changed in the meantime, it just clears the
 * pressed state.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;

final class CheckPressRunnable extends ListTouchBase implements Runnable {

    final HorizontalListView listView;

    private CheckPressRunnable(HorizontalListView listView) {
        super(listView, (byte) 0);
        this.listView = listView;
    }

    CheckPressRunnable(HorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (listView.isPressed() && listView.selectedPosition >= 0) {
            // Children are indexed from the first visible position, so position 12 with
            // firstPosition 10 is child 2.
            final View motionView = listView.getChildAt(listView.selectedPosition - listView.firstPosition);
            if (!listView.dataChanged) {
                // access$900 is called only if sameWindow() is true; the pressed state is cleared
                // only when the call reports true.
                final boolean longClickExecuted = sameWindow() && HorizontalListView.access$900(listView, motionView, listView.selectedPosition, listView.selectedRowId);
                if (longClickExecuted) {
                    listView.setPressed(false);
                    motionView.setPressed(false);
                }
            } else {
                listView.setPressed(false);
                if (motionView != null) motionView.setPressed(false);
            }
        }
    }
}
