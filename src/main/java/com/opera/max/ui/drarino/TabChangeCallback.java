package com.opera.max.ui.drarino;

/**
 * Notified of a chosen tab index and of a reset.
 */
public interface TabChangeCallback {

    void onTabSelected(int tab);

    void onReset();
}
