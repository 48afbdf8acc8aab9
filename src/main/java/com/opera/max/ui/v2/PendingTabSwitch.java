package com.opera.max.ui.v2;

/**
 * A tab tap waiting to be applied by TabSelectTask.
 */
final class PendingTabSwitch {
    final PageTabControl tabControl;
    final int position;

    PendingTabSwitch(PageTabControl tabControl, int position) {
        this.tabControl = tabControl;
        this.position = position;
    }
}
