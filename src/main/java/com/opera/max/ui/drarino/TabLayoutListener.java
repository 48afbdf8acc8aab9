/*
 * Watches the global layout of an ArrowTabControl. While its first tab still has zero width, it
 * asks for another layout and redraws the tabs. Once the first tab has a width, later layouts pass
 * through untouched, and an empty strip is skipped.
 */
package com.opera.max.ui.drarino;

import android.view.ViewTreeObserver;

final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ArrowTabControl tabControl;

    TabLayoutListener(ArrowTabControl tabControl) {
        this.tabControl = tabControl;
    }

    @Override
    public final void onGlobalLayout() {
        if (tabControl.tabStrip.getChildCount() > 0 &&
                tabControl.tabStrip.getChildAt(0).getWidth() == 0) { //子View宽度为0时，重新布局并更新tab
            tabControl.requestLayout();
            tabControl.updateTabs();
        }
    }
}
