package com.opera.max.custom_views;

public interface OnShownListener {
    /**
     * This method will be invoked when attached view is already shown, on there allow user to load
     * resources
     */
    void loadDrawable();
}
