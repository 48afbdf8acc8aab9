package com.opera.max.ui.v2;

import android.app.Fragment;

/**
 * Posted when a page tab is tapped; the page whose fragment it names reacts (scrolls to the top).
 */
public final class FragmentEvent {
    public final Fragment fragment;

    public FragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
