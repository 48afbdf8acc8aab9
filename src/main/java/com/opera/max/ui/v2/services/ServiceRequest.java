package com.opera.max.ui.v2.services;

import android.app.Fragment;

/**
 * Posted when MainActivity's pager selects a page, naming that page's fragment.
 */
public final class ServiceRequest {
    public final Fragment fragment;

    public ServiceRequest(Fragment fragment) {
        this.fragment = fragment;
    }
}
