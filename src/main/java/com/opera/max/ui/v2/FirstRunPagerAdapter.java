/*
 * Supplies the single first-run page to a pager and gives each position an indicator color. Each
 * getItem call creates a new FirstRunPageFragment for the first first-run layout. getPageWeight
 * maps positions to entries of the activity's indicatorColors array.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.os.Bundle;

import com.trafficctr.miui.R;

public final class FirstRunPagerAdapter extends android.support.v13.app.FragmentPagerAdapter implements PageWeightProvider{
    final FirstRunActivity activity;

    public FirstRunPagerAdapter (final FirstRunActivity activity) {
        super (activity.getFragmentManager());
        this.activity = activity;
    }

    @Override public Fragment getItem (final int position) {
        switch (position) {
        case 0:
            break;
        default:
            // Positions other than 0 only trip the assertion when assertions are enabled;
            // otherwise they get the same page.
            assert false;
            break;
        }

        final FirstRunPageFragment fragment = new FirstRunPageFragment();
        final Bundle args = new Bundle();
        args.putInt("resource_id", R.layout.v2_fragment_first_run_1);
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    public int getCount() {
        // One page, so the pager only asks for position 0.
        return 1;
    }

    @Override
    public int getPageWeight (final int position) {
        // Positions 0 and 1 use indicatorColors[0] and all others use indicatorColors[1], so the array
        // needs at least two entries.
        int result = 1;
        switch (position) {
        case 0:
        case 1:
            result = activity.indicatorColors[0];
            break;
        default:
            result = activity.indicatorColors[1];
            break;
        }
        return result;
    }
}
