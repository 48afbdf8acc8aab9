package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.DrarinoSmsQueryFragment;
import com.opera.max.util.FeatureFlags;

final class MainInitTask implements Runnable {

    final MainActivity activity;

    MainInitTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // Pages are added in this order. DrarinoSmsQueryFragment is added only when the traffic query
        // feature is on.
        MainActivity.openPage(activity, BlockedAppsFragment.class);
        MainActivity.openPage(activity, MonthlyTabFragment.class);

        if (FeatureFlags.isTrafficQueryEnabled(activity.getApplicationContext()))
            MainActivity.openPage(activity, DrarinoSmsQueryFragment.class);

        MainActivity.setupPageTabs(activity);

        // Set cache limit to the max page count, so there won't be
        // any need to destroy pages.
        activity.viewPager.setOffscreenPageLimit(activity.pageAdapter.pages.size() - 1);

        MainActivity.initUmeng(activity);
    }

}
