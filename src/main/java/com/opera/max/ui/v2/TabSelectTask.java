/*
 * Deferred action that jumps the pager to a pending tab without animation, marks the switch as a
 * tab click and posts a FragmentEvent for the fragment the adapter returns at that position.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;

import com.opera.max.util.EventBusHelper;

final class TabSelectTask implements Runnable {

    final PendingTabSwitch pending;

    TabSelectTask(PendingTabSwitch p) {
        pending = p;
    }

    @Override
    public final void run() {
        pending.tabControl.pager.setCurrentItem(pending.position, false);
        // Set after setCurrentItem; TabPageListener clears it when the pager reports idle or
        // dragging.
        pending.tabControl.tabClicked = true;
        PageTabControl.access$500(pending.tabControl, pending.position);
        android.support.v13.app.FragmentPagerAdapter pagerAdapter
            = (android.support.v13.app.FragmentPagerAdapter) pending.tabControl.pager.getAdapter();
        Fragment activeFragment = pagerAdapter.getItem(pending.position);
        FragmentEvent fe = new FragmentEvent(activeFragment);
        EventBusHelper.post(fe);
    }
}
