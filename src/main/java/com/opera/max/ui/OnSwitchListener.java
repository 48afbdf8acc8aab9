/*
 * Callback receiving a ToggleImageButton and its newly applied on state.
 */
package com.opera.max.ui;

public interface OnSwitchListener {
    public void onSwitch(ToggleImageButton view, boolean on);
}
