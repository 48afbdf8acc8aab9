/*
 * Supplies the details pager with two fragments taken from the activity: page 0 is the current
 * span model and page 1 the previous one, each titled by its own title resource.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.support.v13.app.FragmentPagerAdapter;

final class AppDetailsPagerAdapter extends FragmentPagerAdapter {
    final AppDetailsActivity activity;

    public AppDetailsPagerAdapter(AppDetailsActivity detailsActivity) {
        super(detailsActivity.getFragmentManager());
        this.activity = detailsActivity;
    }

    @Override
    public final CharSequence getPageTitle(int index) {
        // Any index other than 0 gets the previous span's title.
        return this.activity.getString(index == 0 ? this.activity.currentSpanModel.getTitleResId() : this.activity.previousSpanModel.getTitleResId());
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment getItem(int index) {
        // With assertions off, indexes above 1 also return the previous span model.
        assert index <= 1;
        return (index == 0) ? this.activity.currentSpanModel : this.activity.previousSpanModel;
    }
}
