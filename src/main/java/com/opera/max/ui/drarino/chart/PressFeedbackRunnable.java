/*
 * Delayed task that gives visual press feedback for the item under the touch, on the first tap
 * timeout. It acts only while touchMode is 0, and moves it to 1. When the item has no focusable
 * children and the data is unchanged, it presses the list and the item and refreshes the drawable
 * state. It then arms the selector transition and continues to access$3800 for long-clickable
 * lists. In every other case it settles touchMode at 2.
 */
package com.opera.max.ui.drarino.chart;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PressFeedbackRunnable implements Runnable {

    final HorizontalListView listView;

    private PressFeedbackRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    PressFeedbackRunnable(HorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        // Any other touch mode means the gesture has already moved on, so nothing happens.
        if (listView.touchMode == 0) {
            listView.touchMode = 1;
            final View child = listView.getChildAt(listView.motionPosition - listView.firstPosition);
            // An item with focusable children gets no feedback, and touchMode stays at 1.
            if (child != null && !child.hasFocusable()) {
                HorizontalListView.access$3500(listView);
                if (!listView.dataChanged) {
                    // Visual feedback for the pressed item
                    listView.setPressed(true);
                    child.setPressed(true);
                    listView.layoutChildren();
                    HorizontalListView.access$600(listView, listView.motionPosition, child);
                    listView.refreshDrawableState();
                    HorizontalListView.access$600(listView, listView.motionPosition, child);
                    listView.refreshDrawableState();
                    final boolean longClickable = listView.isLongClickable();
                    if (listView.selector != null) {
                        final Drawable d = listView.selector.getCurrent();
                        // For long-clickable lists, a TransitionDrawable selector runs its
                        // transition over the system long-press timeout; otherwise the transition
                        // is reset to its start.
                        if (d != null && d instanceof TransitionDrawable) {
                            if (longClickable) {
                                final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                                ((TransitionDrawable) d).startTransition(longPressTimeout);
                            } else {
                                ((TransitionDrawable) d).resetTransition();
                            }
                        }
                    }
                    // Long-clickable lists go on to access$3800; the rest move straight to
                    // touchMode 2.
                    if (longClickable) {
                        HorizontalListView.access$3800(listView);
                    } else {
                        listView.touchMode = 2;
                    }
                } else {
                    // Changed data skips all feedback, but touchMode still ends at 2.
                    listView.touchMode = 2;
                }
            }
        }
    }
}
