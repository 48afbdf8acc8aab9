package com.opera.max.ui.v2;

import android.view.View;

/**
 * Shows the page tabs once setupPageTabs has bound them to the pager.
 */
final class TabsInitTask implements Runnable {
    final MainActivity activity;

    TabsInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pageTabs.setVisibility(View.VISIBLE);
    }
}
