/*
 * Runs a fixed sequence of main-activity setup calls, setting the pager's offscreen limit between
 * them.
 */
package com.opera.max.ui.v2;

final class MainActivityInitTask implements Runnable {
    final MainActivity activity;

    MainActivityInitTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.access$900(activity, ManageNetworkFragment.class);
        MainActivity.access$900(activity, UsageStatsFragment.class);

        MainActivity.access$2100(activity);
        // A limit of page count minus one keeps every page alive; with three pages it is 2.
        activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.pages.size() - 1);
        MainActivity.access$2200(activity);
    }
}
