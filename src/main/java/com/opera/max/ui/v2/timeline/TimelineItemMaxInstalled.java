/*
 * Draws a marker row with a band segment and one time stamp. onFinishInflate builds two sets of
 * segment props, both in the uncompressed colour: one is tinted with the inactive colour on one
 * side and the other has 0 on both sides. bindTime picks between them with the simulated flag and
 * writes a date or a relative time depending on the format. The row shows the untinted props until
 * bindTime is first called.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.util.DateFormats;
import com.opera.max.util.StringUtils;
import com.opera.max.web.LocaleUtils;
import com.trafficctr.miui.R;

public class TimelineItemMaxInstalled extends LinearLayout {
    private SegmentProps uncompressedProps;
    private SegmentProps installedProps;
    private TimelineSegment segment;
    private TextView stampView;

    public TimelineItemMaxInstalled(Context context) {
        super(context);
    }

    public TimelineItemMaxInstalled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineItemMaxInstalled(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stampView = (TextView)findViewById(R.id.v2_timeline_item_max_installed_stamp);
        segment = (TimelineSegment)findViewById(R.id.v2_timeline_item_segment);

        int inactiveColor = TimelineStyle.getInstance(getContext()).getColor(SegmentColor.INACTIVE);
        // The installed props take the inactive colour on one side and 0 on the other; the
        // uncompressed props have 0 on both sides.
        installedProps = SegmentProps.ofBand(getContext(), SegmentColor.UNCOMPRESSED, inactiveColor, 0);
        uncompressedProps = SegmentProps.ofBand(getContext(), SegmentColor.UNCOMPRESSED, 0, 0);
        segment.setProps(uncompressedProps);
    }

    public final void bindTime(long value, TimelineFormat style, boolean simulated) {
        // Simulated rows use the untinted props, and other rows use the props tinted with the
        // inactive colour.
        segment.setProps(simulated ? uncompressedProps : installedProps);
        // Compact formats stamp a date (format type 3); any other format is asserted to be full
        // and gets a relative time. Either way, the text is set only when it changed.
        if (style.isCompact()) {
            String text = DateFormats.formatByType(3, value);
            if (!StringUtils.equalsNullSafe(text, stampView.getText().toString())) {
                stampView.setText(text);
            }
        } else {
            assert (style.isFull());
            SpannableString spanned = LocaleUtils.formatRelative(getContext(), value);
            if (!StringUtils.equalsNullSafe(spanned.toString(), stampView.getText().toString())) {
                stampView.setText(spanned, TextView.BufferType.SPANNABLE);
            }
        }
    }
}
