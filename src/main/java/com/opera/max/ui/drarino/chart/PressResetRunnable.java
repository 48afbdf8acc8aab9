/*
 * Finishes a tap: resets touchMode to -1 and clears the pressed state of the list and the item. If
 * the data is unchanged it runs the stored click task, then calls access$1100.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;

final class PressResetRunnable implements Runnable {

    final HorizontalListView listView;
    final View view;
    final ClickItemRunnable task;

    PressResetRunnable(HorizontalListView listView, View view, ClickItemRunnable task) {
        this.listView = listView;
        this.view = view;
        this.task = task;
    }

    @Override
    public final void run() {
        listView.touchMode = -1;
        listView.setPressed(false);
        view.setPressed(false);
        // The click task also checks dataChanged itself, so an item is never clicked after its
        // data changed.
        if (!listView.dataChanged)
            task.run();
        HorizontalListView.access$1100(listView);
    }
}
