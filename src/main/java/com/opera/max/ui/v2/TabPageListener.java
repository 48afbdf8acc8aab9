/*
 * Relays ViewPager page events to the tab strip: scroll offsets update its position and redraw it,
 * state changes end tab-click mode and any scroll animation, and a selected page is marked on the
 * strip and passed to any delegate listener.
 */
package com.opera.max.ui.v2;

final class TabPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final PageTabControl tabControl;

    private TabPageListener(PageTabControl control) {
        tabControl = control;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    TabPageListener(PageTabControl control, byte ignored) {
        this(control);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabControl.currentPosition = position;
        tabControl.currentPositionOffset = positionOffset;
        // Pixel offset across the current tab, e.g. a 200-pixel tab at offset 0.25 gives 50.
        int tabSize = tabControl.tabsContainer.getChildAt(position).getWidth();
        PageTabControl.access$600(tabControl, position, tabSize * positionOffset);
        tabControl.invalidate();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // In ViewPager's constants 0 is idle and 1 is dragging; both clear tabClicked and cancel
        // the animator, while 2 (settling) leaves them as they are.
        if (state == 0) {
            tabControl.tabClicked = false;
            if (tabControl.scrollAnimator != null) {
                tabControl.scrollAnimator.cancel();
            }
        }
        if (state == 1) {
            tabControl.tabClicked = false;
            if (tabControl.scrollAnimator != null) {
                tabControl.scrollAnimator.cancel();
            }
        }
        // Any state other than idle counts as scrolling.
        tabControl.scrolling = state != 0;
    }

    @Override
    public final void onPageSelected(int position) {
        // While scrolling, onPageScrolled maintains currentPosition, so it is set here only when
        // idle.
        if (!tabControl.scrolling) {
            tabControl.currentPosition = position;
        }

        if (tabControl.delegatePageListener != null) {
            tabControl.delegatePageListener.onPageSelected(position);
        }

        tabControl.setTabSelected(position);
    }
}
