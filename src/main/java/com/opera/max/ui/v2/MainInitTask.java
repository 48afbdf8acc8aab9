package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.SmsQueryFragment;
import com.opera.max.util.FeatureFlags;

final class MainInitTask implements Runnable {

    final MainActivity activity;

    MainInitTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // Pages are added in this order. SmsQueryFragment is added only when the traffic query
        // feature is on.
        MainActivity.access$900(activity, BlockedAppsFragment.class);
        MainActivity.access$900(activity, MonthlyTabFragment.class);

        if (FeatureFlags.isTrafficQueryEnabled(activity.getApplicationContext()))
            MainActivity.access$900(activity, SmsQueryFragment.class);

        MainActivity.access$2100(activity);

        // Set cache limit to the max page count, so there won't be
        // any need to destroy pages.
        activity.viewPager.setOffscreenPageLimit(activity.pageAdapter.pages.size() - 1);

        MainActivity.access$2200(activity);
    }

}
