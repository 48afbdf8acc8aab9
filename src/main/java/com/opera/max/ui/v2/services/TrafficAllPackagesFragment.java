/*
 * Package list variant that shows every package, not only those flagged showAtHome, grouped under
 * type headers in its own layout. Because acceptItem is overridden too, filtering involves no
 * PackageItem cast.
 */
package com.opera.max.ui.v2.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trafficctr.miui.R;

public final class TrafficAllPackagesFragment
        extends TrafficPackagesFragment {
    @Override
    protected final boolean acceptPackage(PackageItem packageItem) {
        return true;
    }

    @Override
    protected final boolean acceptItem(BaseItem item) {
        return true;
    }

    @Override
    protected final boolean groupByTitle() {
        return true;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.traffic_packages_all, container, false);
    }
}
