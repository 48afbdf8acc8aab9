/*
 * Global layout callback for the tab strip that completes a pending scroll to the current tab once
 * layout has run.
 */
package com.opera.max.ui.v2;

import android.view.ViewTreeObserver;

final class TabLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener {

    final PageTabControl tabControl;

    TabLayoutListener(PageTabControl control) {
        tabControl = control;
    }

    @Override
    public final void onGlobalLayout() {
        // Acts only when a scroll is pending, passing the current position.
        if (tabControl.scrollPending) {
            PageTabControl.access$500(tabControl, tabControl.currentPosition);
            PageTabControl.access$1200(tabControl);
        }

        // Tabs not measured yet: ask for another layout pass.
        if (tabControl.tabsContainer.getChildCount() > 0 &&
            tabControl.tabsContainer.getChildAt(0).getWidth() == 0) {
            // Repeats on each layout pass until the first tab reports a nonzero width.
            tabControl.requestLayout();
        }
    }
}
