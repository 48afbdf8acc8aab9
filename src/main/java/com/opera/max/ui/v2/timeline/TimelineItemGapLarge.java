/*
 * Draws a long gap in the timeline as a dotted segment in the inactive colour, with a line of text
 * giving the gap's length. setDuration expresses the length in its largest unit: whole years of
 * 365 days, else whole days, else hours and minutes, each with plural resources. The result is
 * wrapped in the details format string. A gap under one minute produces an empty string, which is
 * shown unformatted.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.util.StringUtils;
import com.trafficctr.miui.R;

public class TimelineItemGapLarge extends LinearLayout {
    private TextView detailsView;
    private String detailsFormat;

    public TimelineItemGapLarge(Context context) {
        super(context);
        loadFormat(context);
    }

    public TimelineItemGapLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFormat(context);
    }

    public TimelineItemGapLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFormat(context);
    }

    private void loadFormat(Context context) {
        Resources r = context.getResources();
        detailsFormat = r.getString(R.string.v2_timeline_item_large_gap_details);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        detailsView = (TextView)findViewById(R.id.v2_timeline_item_large_gap_details);
        TimelineSegment segment = (TimelineSegment)findViewById(R.id.v2_timeline_item_segment);
        TimelineStyle formatter = TimelineStyle.getInstance(getContext());
        int segmentColor = formatter.getColor(SegmentColor.INACTIVE);
        // The segment style is fixed once at inflation; setDuration changes only the text.
        segment.setProps(SegmentProps.of(SegmentStyle.DOTTED, segmentColor));
    }

    public void setDuration(long duration) {
        String durationString = "";
        // Only the largest unit is counted and the rest is dropped; for example, 3 days and 5
        // hours shows just the plural for 3 days.
        if (duration >= 31536000000L) {
            int years = (int)(duration / 31536000000L);
            durationString = getResources().getQuantityString(R.plurals.v2_plurals_years, years, years);
        } else if (duration >= DateUtils.DAY_IN_MILLIS) {
            int days = (int)(duration / DateUtils.DAY_IN_MILLIS);
            durationString = getResources().getQuantityString(R.plurals.v2_plurals_days, days, days);
        } else if (duration >= DateUtils.MINUTE_IN_MILLIS) {
            // Example: 90 minutes gives the plural for 1 hour, a space, then the plural for 30
            // minutes; exactly 2 hours gives no trailing space.
            int hours = (int)(duration / DateUtils.HOUR_IN_MILLIS);
            int minutes = (int)((duration % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
            if (hours > 0) {
                durationString = getResources().getQuantityString(R.plurals.v2_plurals_hours, hours, hours);
                if (minutes > 0)
                    durationString += " ";
            }
            if (minutes > 0)
                durationString += getResources().getQuantityString(R.plurals.v2_plurals_minutes, minutes, minutes);
        }

        // Only non-empty text is wrapped in the details format, so under a minute the view ends up
        // blank.
        if (!durationString.isEmpty())
            durationString = String.format(detailsFormat, durationString);

        // The text is set only when it differs from what is shown.
        if (!StringUtils.equalsNullSafe(durationString, detailsView.getText().toString()))
            detailsView.setText(durationString);
    }
}
