/*
 * Finds its child pager and indicator after inflation and links them. It applies the adapter
 * whether that adapter is set before or after inflation.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.trafficctr.miui.R;

public class ViewPagerContainer extends RelativeLayout {

    public ViewPager pager;
    private PagerAdapter pagerAdapter;

    public ViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerAdapter(PagerAdapter adapter){
        pagerAdapter = adapter;
        // Until inflation finishes the pager is null, so the adapter is stored and applied later
        // in onFinishInflate.
        if (pager != null){
            pager.setAdapter(pagerAdapter);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findViewById(R.id.pager);
        // Layout must contain the ids pager and indicator; if either is missing, a
        // NullPointerException is thrown here.
        pager.setAdapter(pagerAdapter);
        final CirclePageTabIndicator indicator = (CirclePageTabIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

    }
}
