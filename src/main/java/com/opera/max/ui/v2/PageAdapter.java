/*
 * Backs MainActivity's ViewPager with a list of BaseCardFragment pages. addPage appends a page and
 * notifies the pager, while getItem, getCount and getPageTitle all read that same list.
 * restorePage looks a page up in the fragment manager by tag, and indexOf finds a page by its
 * exact class.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's pages, in the order they were added. Page titles come from the pages' own title
 * resources.
 */
final class PageAdapter extends android.support.v13.app.FragmentPagerAdapter {
    final MainActivity activity;
    final List<BaseCardFragment> pages = new ArrayList<BaseCardFragment>();

    PageAdapter(MainActivity activity) {
        super(activity.getFragmentManager());
        this.activity = activity;
    }

    final void addPage(BaseCardFragment page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    /**
     * A page the fragment manager kept across recreation, found by the tag the pager gave it.
     */
    final BaseCardFragment restorePage(int position) {
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its fragments. This requires activity.viewPager to be set
        // already.
        return (BaseCardFragment) activity.getFragmentManager().findFragmentByTag(
                "android:switcher:" + activity.viewPager.getId() + ":" + position);
    }

    final int indexOf(Class fragmentClass) {
        for (int i = 0; i < pages.size(); i++) {
            // Classes are compared exactly, so a subclass of fragmentClass does not match. When
            // nothing matches, the result is -1.
            if (pages.get(i).getClass() == fragmentClass) {
                return i;
            }
        }
        return -1;
    }

    final BaseCardFragment getPage(int position) {
        return pages.get(position);
    }

    final BaseCardFragment getPageAt(int position) {
        // Unlike getPage, an out-of-range position gives null instead of throwing.
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleId = pages.get(position).getTitleResId();
        // A title id of -1 marks a page without a title and yields an empty string.
        return titleId == -1 ? "" : activity.getString(titleId);
    }
}
