package com.opera.max.ui.v2;

final class TabPageListener
    implements android.support.v4.view.au {

    final PageTabControl tabControl;

    private TabPageListener(PageTabControl control) {
        tabControl = control;
    }

    TabPageListener(PageTabControl control, byte ignored) {
        this(control);
    }

    @Override
    public final void a(int position, float positionOffset) {
        tabControl.currentPosition = position;
        tabControl.currentPositionOffset = positionOffset;
        int tabSize = tabControl.tabsContainer.getChildAt(position).getWidth();
        PageTabControl.access$600(tabControl, position, tabSize * positionOffset);
        tabControl.invalidate();
    }

    @Override
    public final void b(int state) {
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
        tabControl.scrolling = state != 0;
    }

    @Override
    public final void a(int position) {
        if (!tabControl.scrolling) {
            tabControl.currentPosition = position;
        }

        if (tabControl.delegatePageListener != null) {
            tabControl.delegatePageListener.a(position);
        }

        tabControl.setTabSelected(position);
    }
}
