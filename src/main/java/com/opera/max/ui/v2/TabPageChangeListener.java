package com.opera.max.ui.v2;

import com.opera.max.ui.v2.services.ServiceRequest;
import com.opera.max.util.EventBusHelper;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final MainActivity activity;

    TabPageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Records position as the current page, logs it, and rebuilds the options menu for that
        // page. A service request for its fragment is then handed to EventBusHelper.post.
        activity.currentPage = position;
        MainActivity.logPageSelected(position);
        activity.invalidateOptionsMenu();
        EventBusHelper.post(new ServiceRequest(activity.pageAdapter.getPageAt(position)));
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}

}
