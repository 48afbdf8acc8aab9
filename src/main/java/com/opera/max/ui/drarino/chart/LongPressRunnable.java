/*
 * Long-press task for the item under the touch. If the window check passes and the data is
 * unchanged, it passes the item to access$900. It then moves the list's touch mode according to
 * whether that call handled the press.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;

final class LongPressRunnable extends ListTouchBase implements Runnable {

    final HorizontalListView listView;

    private LongPressRunnable(HorizontalListView listView) {
        super(listView, (byte) 0);
        this.listView = listView;
    }

    LongPressRunnable(HorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        final int longPressPosition = listView.motionPosition;
        final View child = listView.getChildAt(longPressPosition - listView.firstPosition);
        if (child != null) {
            // The adapter must be non-null here, because the id is read before any other check.
            final long longPressId = listView.adapter.getItemId(listView.motionPosition);
            boolean handled = false;
            if (sameWindow() && !listView.dataChanged) {
                handled = HorizontalListView.access$900(listView, child, longPressPosition, longPressId);
            }
            if (handled) {
                listView.touchMode = -1;
                listView.setPressed(false);
                child.setPressed(false);
            } else {
                // Unhandled presses, or presses skipped because of the window or data checks, set
                // touchMode to 2; when no child exists, touchMode is left untouched.
                listView.touchMode = 2;
            }
        }
    }
}
