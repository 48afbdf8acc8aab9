/*
 * Touch handler for one tab. A press marks the tab current inside the control, a release tells the
 * control's listener (if any) which tab was chosen, and every event redraws the tabs.
 */
package com.opera.max.ui.drarino;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {

    final int index;

    final ArrowTabControl tabControl;

    TabTouchListener(ArrowTabControl arrowTabControl, int i) {
        tabControl = arrowTabControl;
        index = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            if (this.tabControl.listener != null)
                this.tabControl.listener.onTabSelected(index);
        } else if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            this.tabControl.setCurrentTabInternal(index);
        }
        this.tabControl.updateTabs();
        // Consuming every event, including the first press, keeps the rest of the gesture coming
        // to this listener, so the release is seen.
        return true;
    }
}
