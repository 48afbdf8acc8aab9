package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.trafficctr.miui.R;

import java.util.List;
import java.util.Map;

/**
 * Monthly timeline for a single app: the daily one's details card for the whole month, with the
 * card's blocking box and one segment per day with traffic.
 */
public class AppMonthlyTimeline extends AppDailyTimeline {

    public AppMonthlyTimeline(Context context) {
        super(context);
    }

    public AppMonthlyTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMonthlyTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected TimelineFormat getFormat() {
        return TimelineFormat.MONTHLY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        detailsCard.findViewById(R.id.v2_app_daily_blocking_layout).setVisibility(View.VISIBLE);
    }

    @Override
    protected List buildItems(Map map, List list, boolean activeOnly) {
        return TimelineSegmenter.buildSegments(map);
    }
}
