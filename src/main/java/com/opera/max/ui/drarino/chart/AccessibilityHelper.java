/*
 * Accessibility delegate for the item views of a HorizontalListView: it advertises select,
 * clear-selection, click and long-click actions for an item and carries them out on the list. Both
 * methods first map the host view to its adapter position. They give up for an unknown position, a
 * missing adapter, or a disabled list or item. Because both apply these same checks, the actions
 * offered always match the actions that can be performed.
 */
package com.opera.max.ui.drarino.chart;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class AccessibilityHelper extends AccessibilityDelegateCompat {
    final HorizontalListView listView;

    private AccessibilityHelper(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one.
     */
    AccessibilityHelper(HorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        final int position = listView.getPositionForView(host);
        final ListAdapter adapter = listView.getAdapter();
        if (position == AdapterView.INVALID_POSITION || adapter == null) {
            // Cannot perform actions on invalid items
            return;
        }
        if (!listView.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return;
        }
        // Only the item the list has selected is offered clear-selection; every other item is
        // offered select.
        if (position == listView.getSelectedItemPosition()) {
            info.b();
            info.a(AccessibilityNodeInfo.ACTION_CLEAR_SELECTION);
        } else {
            info.a(AccessibilityNodeInfo.ACTION_SELECT);
        }
        // Click and long-click are offered only while the list itself allows them;
        // performAccessibilityAction checks the same flags again before acting.
        if (listView.isClickable()) {
            info.a(AccessibilityNodeInfo.ACTION_CLICK);
            info.c();
        }
        if (listView.isLongClickable()) {
            info.a(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            info.d();
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        // The base delegate gets the first chance; only actions it leaves unhandled reach the
        // list.
        if (super.performAccessibilityAction(host, action, arguments)) {
            return true;
        }
        final int position = listView.getPositionForView(host);
        final ListAdapter adapter = listView.getAdapter();
        if (position == AdapterView.INVALID_POSITION || adapter == null) {
            // Cannot perform actions on invalid items
            return false;
        }
        if (!listView.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return false;
        }
        final long id = listView.getItemIdAtPosition(position);
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLEAR_SELECTION:
                if (listView.getSelectedItemPosition() == position) {
                    // Setting INVALID_POSITION removes the selection, but only when this item is
                    // the selected one; for any other item the action reports false.
                    listView.setSelection(AdapterView.INVALID_POSITION);
                    return true;
                }
                return false;
            case AccessibilityNodeInfo.ACTION_CLICK: {
                if (listView.isClickable()) {
                    // The result is whatever performItemClick reports; a list that is not
                    // clickable falls through to false.
                    return listView.performItemClick(host, position, id);
                }
            } return false;
            case AccessibilityNodeInfo.ACTION_LONG_CLICK: {
                if (listView.isLongClickable()) {
                    // Hands the host view, position and id to access$900 and reports its result as
                    // whether the action was handled.
                    return HorizontalListView.access$900(listView, host, position, id);
                }
            } return false;
            case AccessibilityNodeInfo.ACTION_SELECT: {
                // Selecting the item that is already selected changes nothing and reports false.
                if (listView.getSelectedItemPosition() != position) {
                    listView.setSelection(position);
                    return true;
                }
            } return false;
        }
        // Any other action id is reported as unhandled.
        return false;
    }
}
