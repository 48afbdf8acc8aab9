/*
 * Callback that receives the index of the selected tab; TabTouchListener calls it when a touch is
 * released.
 */
package com.opera.max.ui.drarino;

public interface TabIndexListener {

    void onTabSelected(int tab);
}
