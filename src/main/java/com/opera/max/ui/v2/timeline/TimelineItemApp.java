/*
 * Renders one app span as a timeline row. bind chooses the vertical segment's shape and colours
 * from the node and its previous and next neighbours, and places the time stamps to match that
 * shape. It also fills the name, icon, duration, strip chart, usage text and savings text. The
 * child views are looked up in onFinishInflate, so bind needs the layout inflated first. Most
 * setters compare against what is already shown (lastUsageText, lastSavingsText, or the view's
 * text or drawable) and skip the update when nothing changed. Valid spans that are unknown or last
 * a day or more count as inactive: they take the inactive colour, hide the duration and show dates
 * instead of relative times.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.opera.max.ui.drarino.DrarinoCardUsageMode;
import com.opera.max.ui.v2.StripChart;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.DateFormats;
import com.opera.max.util.StringUtils;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.IconsCache;
import com.opera.max.web.LocaleUtils;
import com.opera.max.web.TrafficRecord2;
import com.trafficctr.miui.R;

public class TimelineItemApp extends LinearLayout {
    private int blueColor;
    private int bytesSuffixSize;
    private TimelineSegment segment;
    private TextView durationText;
    /**
     * The savings and usage strings last written; bind compares against these so unchanged text is
     * not set again.
     */
    private String lastSavingsText;
    private String lastUsageText;
    private String durationDaysLabel;
    private String durationHoursLabel;
    private String durationMinutesLabel;
    private String durationYearsLabel;
    private TimelineStyle formatter;
    private String othersLabel;
    private String backgroundDataLabel;
    private ProgressBar pendingProgress;
    private ImageView iconView;
    private View savingsPendingLabel;
    private TextView savingsText;
    private StripChart stripChart;
    private TextView nameView;
    private TextView usageText;
    private int greyColor;
    private TextView stampTimeTop;
    private TextView stampTimeCenter;
    private TextView stampTimeBottom;

    public TimelineItemApp(Context context) {
        super(context);
        loadResources(context);
    }

    public TimelineItemApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public TimelineItemApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    private void loadResources(Context context) {
        Resources r = context.getResources();
        durationYearsLabel = r.getString(R.string.v2_timeline_duration_years);
        durationDaysLabel = r.getString(R.string.v2_timeline_duration_days);
        durationHoursLabel = r.getString(R.string.v2_timeline_duration_hours);
        durationMinutesLabel = r.getString(R.string.v2_timeline_duration_minutes);
        othersLabel = r.getString(R.string.v2_timeline_others);
        backgroundDataLabel = r.getString(R.string.v2_timeline_background_data);
        greyColor = r.getColor(R.color.v2_grey);
        blueColor = r.getColor(R.color.v2_blue);
        // Size of the byte-unit suffix given to ByteSizeFormatter.buildSuffixSpan for both usage
        // and savings text.
        bytesSuffixSize = r.getDimensionPixelSize(R.dimen.v2_size_timeline_item_app_bytes_suffix);
        formatter = TimelineStyle.getInstance(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stampTimeTop = (TextView)findViewById(R.id.v2_timeline_item_stamp_time_top);
        stampTimeCenter = (TextView)findViewById(R.id.v2_timeline_item_stamp_time_center);
        stampTimeBottom = (TextView)findViewById(R.id.v2_timeline_item_stamp_time_bottom);
        durationText = (TextView)findViewById(R.id.v2_timeline_item_app_duration);
        segment = (TimelineSegment)findViewById(R.id.v2_timeline_item_segment);
        iconView = (ImageView)findViewById(R.id.v2_timeline_item_app_icon);
        nameView = (TextView)findViewById(R.id.v2_timeline_item_app_name);
        stripChart = (StripChart)findViewById(R.id.v2_timeline_item_app_strips);
        usageText = (TextView)findViewById(R.id.v2_timeline_item_app_usage);
        savingsText = (TextView)findViewById(R.id.v2_timeline_item_app_savings);
        savingsPendingLabel = findViewById(R.id.v2_timeline_item_app_savings_pending_label);
        pendingProgress = (ProgressBar)findViewById(R.id.v2_timeline_item_app_pending_progress);

        Resources r = getResources();
        int unusedColor = r.getColor(R.color.v2_grey);
        int foregroundColor = r.getColor(R.color.v2_blue);
        int backgroundColor = r.getColor(R.color.v2_green);
        int paddingColor = r.getColor(R.color.v2_timeline_item_app_strips_padding);
        // The colour order fixes what each strip index means in bind: 0 is unused (grey), 1 is
        // foreground (blue), 2 is background (green) and 3 is padding. The gaps reuse the padding
        // colour.
        int[] colors = {unusedColor, foregroundColor, backgroundColor, paddingColor};
        stripChart.setColors(colors);
        stripChart.setGapColor(colors[3]);
        stripChart.setGapWidth(r.getDimensionPixelSize(R.dimen.v2_width_timeline_item_app_strips_gap));
        pendingProgress.setIndeterminateDrawable(r.getDrawable(R.drawable.v2_timeline_item_app_pending_progress));
    }

    /**
     * A null prevItem or nextItem marks the first or last segment. sessionUsage is the total that
     * the strip chart is padded up to, and cardMode chooses between byte and percent savings text.
     */
    public final void bind(DrarinoCardUsageMode cardMode, AppNode timelineNode, long sessionUsage, TimeSpan prevItem, TimeSpan nextItem, IconsCache iconsCache) {
        boolean isFirstSegment = prevItem == null;
        boolean isLastSegment = nextItem == null;
        SegmentProps segmentProps;
        SegmentShape segmentStyle;
        switch (timelineNode.getType()) {
            case APP_STACKED:
                // In a stacked run, the first item, or an item after an inactive one, starts a
                // segment tinted toward the previous item's colour (0 when there is none).
                if (isFirstSegment || !prevItem.isActive()) {
                    segmentProps = SegmentProps.of(this.getContext(), timelineNode.getColor(), getColorFor(prevItem));
                } else {
                    // The run ends here when nothing follows or the next item is merged, a group
                    // or roaming, so it closes with a band toward that neighbour.
                    if (isLastSegment || nextItem.isMerged() || nextItem.isGroup() || nextItem.isRoaming()) {
                        segmentProps = SegmentProps.ofBand(getContext(), timelineNode.getColor(), getColorFor(nextItem));
                    } else {
                        // An item in the middle of a stacked run is drawn as a plain solid line in
                        // its own colour.
                        segmentProps = SegmentProps.of(SegmentStyle.SOLID, this.formatter.getColor(timelineNode.getColor()));
                    }
                }
                break;
            default:
                assert (timelineNode.isValid());
                // An inactive node is drawn as a band with the inactive colour on each side that
                // has a neighbour, and 0 on an open end.
                if (isInactiveApp(timelineNode)) {
                    segmentProps = SegmentProps.ofBand(getContext(), timelineNode.getColor(),
                            isFirstSegment ? 0
                                    : this.formatter.getColor(SegmentColor.INACTIVE),
                            isLastSegment ? 0
                                    : this.formatter.getColor(SegmentColor.INACTIVE));
                } else if (isLastSegment || !nextItem.isApp() || isInactiveApp(nextItem)) {
                    segmentProps = SegmentProps.of(
                            getContext(), timelineNode.getColor(),
                            getColorFor(prevItem), getColorFor(nextItem));
                } else {
                    segmentProps = SegmentProps.of(getContext(), timelineNode.getColor(), getColorFor(prevItem));
                }
                break;
        }

        segment.setProps(segmentProps);
        segmentStyle = segmentProps.getShape();

        long startTime = timelineNode.getStart();
        long endTime = timelineNode.getEnd();
        long durationMs = endTime - startTime;
        switch (segmentStyle) {
            default:
                // Any shape not listed is treated as dots at top and bottom: the top shows the end
                // time and the bottom the start time.
                assert segmentStyle == SegmentShape.DOTS_TOP_BOTTOM;
                stampTimeTop.setVisibility(View.VISIBLE);
                stampTimeCenter.setVisibility(View.INVISIBLE);
                stampTimeBottom.setVisibility(View.VISIBLE);
                setStampTime(stampTimeTop, endTime, durationMs);
                setStampTime(stampTimeBottom, startTime, durationMs);
                break;
            case DOT_CENTER:
                stampTimeTop.setVisibility(View.GONE);
                stampTimeCenter.setVisibility(View.VISIBLE);
                stampTimeBottom.setVisibility(View.GONE);
                // The centre dot shows the midpoint time; for example, start 1000 and end 3000
                // give 2000.
                setStampTime(stampTimeCenter, (endTime + startTime) / 2, durationMs);
                break;
            case DOT_BOTTOM:
                stampTimeTop.setVisibility(View.INVISIBLE);
                stampTimeCenter.setVisibility(View.INVISIBLE);
                stampTimeBottom.setVisibility(View.VISIBLE);
                setStampTime(stampTimeBottom, startTime, durationMs);
                break;
            case DOT_TOP:
                stampTimeTop.setVisibility(View.VISIBLE);
                stampTimeCenter.setVisibility(View.INVISIBLE);
                stampTimeBottom.setVisibility(View.INVISIBLE);
                setStampTime(stampTimeTop, endTime, durationMs);
                break;
            case LINE:
                // A line shows no stamps but keeps their space (INVISIBLE). The centre-dot case
                // instead removes the top and bottom stamps (GONE).
                stampTimeTop.setVisibility(INVISIBLE);
                stampTimeCenter.setVisibility(INVISIBLE);
                stampTimeBottom.setVisibility(INVISIBLE);
                break;
        }

        // Merged spans and spans of a day or longer show no duration; the rest show the minute
        // span between the node's first and last times.
        if (MergedSegment.isMergedUid(timelineNode.getUid())) {
            durationText.setVisibility(View.GONE);
        } else if (isDayOrLonger(timelineNode.getDuration())) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setVisibility(View.VISIBLE);
            setDuration(TimelineStyle.minuteSpan(timelineNode.getFirstTime(), timelineNode.getLastTime()));
        }

        com.opera.max.web.AppNode appNode;
        int uid = timelineNode.getUid();
        // Reserved uids skip the app lookup. When no app is found, merged uids show the
        // background-data label, other uids show getUsageName, and the default icon is used.
        if (ApplicationManager.isReservedUid(uid)) {
            appNode = null;
        } else {
            ApplicationManager pkg = ApplicationManager.getInstance(getContext());
            appNode = pkg.getApp(uid);
        }
        if (appNode == null) {
            setName(MergedSegment.isMergedUid(uid) ? backgroundDataLabel : ApplicationManager.getInstance(getContext()).getUsageName(uid));
            setIcon(iconsCache.getDefaultIcon());
        } else {
            setName(appNode.getLabel());
            setIcon(iconsCache.getIcon(uid));
        }

        TrafficRecord2 items = timelineNode.getTraffic();
        timelineNode.update();

        boolean foreground = timelineNode.isForeground();
        boolean pending = timelineNode.isPending();

        // When the span is foreground, the used bytes go into strip 1. Otherwise they go into the
        // grey strip 0. The saved bytes go into strip 2.
        stripChart.setValue(0, foreground ? 0L : items.getTotalBytes());
        stripChart.setValue(1, foreground ? items.getTotalBytes() : 0L);
        stripChart.setValue(2, items.getFreeBytes());
        // Strip 3 pads the bar up to the session total; for example, a session of 10 MB with 4 MB
        // in this span gives 6 MB of padding.
        stripChart.setValue(3, sessionUsage - items.getTotalBytes());

        int usageColor = foreground ? blueColor : greyColor;
        // The colour is changed only when it differs from the current one, which avoids a needless
        // redraw on rebinding.
        if (usageText.getCurrentTextColor() != usageColor) {
            usageText.setTextColor(usageColor);
        }

        String usageString = TimelineStyle.formatStart(items, sessionUsage);
        if (!StringUtils.equalsNullSafe(lastUsageText, usageString)) {
            // When buildSuffixSpan returns null, the plain string is shown instead of a spannable.
            CharSequence byteSpan = ByteSizeFormatter.buildSuffixSpan(cardMode.isBytes(), usageString, bytesSuffixSize);
            if (byteSpan != null) {
                usageText.setText(byteSpan, TextView.BufferType.SPANNABLE);
            } else {
                usageText.setText(usageString);
            }
            lastUsageText = usageString;
        }

        String savingsString = null;
        switch (cardMode) {
            case CARD_USAGE_BYTES:
                // Byte mode shows savings only when getMinimumBytes is positive. Percent mode
                // shows only a positive percentage; for example, 25 becomes "25%".
                if (ByteSizeFormatter.getMinimumBytes(items) > 0)
                    savingsString = TimelineStyle.formatEnd(items, sessionUsage);
                break;
            default:
                assert(cardMode == DrarinoCardUsageMode.CARD_USAGE_PERCENT);
                int percentage = items.getPercent();
                if (percentage > 0)
                    savingsString = String.valueOf(percentage) + "%";
                break;
        }

        // With no savings string, the saved-bytes strip set just above is zeroed, so the chart
        // shows no savings either.
        if (savingsString == null)
            stripChart.setValue(2, 0);

        // A pending span replaces the savings text with the pending label and spinner. Otherwise
        // both are hidden, and a missing savings string leaves the text INVISIBLE so the row keeps
        // its layout.
        if (pending) {
            savingsText.setVisibility(View.GONE);
            savingsPendingLabel.setVisibility(View.VISIBLE);
            pendingProgress.setVisibility(View.VISIBLE);
        } else {
            pendingProgress.setVisibility(View.GONE);
            savingsPendingLabel.setVisibility(View.GONE);
            if (savingsString == null) {
                savingsText.setVisibility(View.INVISIBLE);
            } else {
                savingsText.setVisibility(View.VISIBLE);
                if (!StringUtils.equalsNullSafe(lastSavingsText, savingsString)) {
                    CharSequence byteSpan = ByteSizeFormatter.buildSuffixSpan(cardMode.isBytes(), savingsString, bytesSuffixSize);
                    if (byteSpan != null) {
                        savingsText.setText(byteSpan, TextView.BufferType.SPANNABLE);
                    } else {
                        savingsText.setText(savingsString);
                    }
                    lastSavingsText = savingsString;
                }
            }
        }
    }

    private static boolean isDayOrLonger(long value) {
        // DAY_IN_MILLIS is 86400000 ms; exactly one day already counts.
        return value >= DateUtils.DAY_IN_MILLIS;
    }

    private static boolean isInactiveApp(TimeSpan span) {
        // Only valid spans can be inactive, and they are inactive when unknown or when they last a
        // day or more.
        return span.isValid() && (span.isUnknown() || isDayOrLonger(span.getDuration()));
    }

    /**
     * A null span gives 0, which the segment props take as an end with no neighbour; inactive
     * spans map to the inactive colour, the rest to their own.
     */
    private int getColorFor(TimeSpan span) {
        if (span == null) {
            return 0;
        } else {
            SegmentColor segmentColor = isInactiveApp(span) ? SegmentColor.INACTIVE : span.getColor();
            return this.formatter.getColor(segmentColor);
        }
    }

    private void setStampTime(TextView view, long timestamp, long duration) {
        // Spans of a day or more stamp a date (format type 3); shorter ones use a relative time
        // from LocaleUtils.
        if (isDayOrLonger(duration)) {
            String text = DateFormats.formatByType(3, timestamp);
            if (!StringUtils.equalsNullSafe(text, view.getText().toString())) {
                view.setText(text);
            }
        } else {
            SpannableString spanned = LocaleUtils.formatRelative(getContext(), timestamp);
            if (!StringUtils.equalsNullSafe(spanned.toString(), view.getText().toString())) {
                view.setText(spanned, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private void setDuration(long value) {
        String text = "";
        // 31536000000 ms is 365 days, the year unit used here. Example: 90 minutes gives 1 hour, a
        // space and 30 minutes; exactly 2 hours gives the hours alone, with no trailing space;
        // under one minute gives "<" before the 1-minute label.
        if (value >= 31536000000L) {
            text = String.format(durationYearsLabel, (int)(value / 31536000000L));
        } else if (value >= DateUtils.DAY_IN_MILLIS) {
            text = String.format(durationDaysLabel, (int)(value / DateUtils.DAY_IN_MILLIS));
        } else if (value >= DateUtils.MINUTE_IN_MILLIS) {
            int hours = (int)(value / DateUtils.HOUR_IN_MILLIS);
            int minutes = (int)((value % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
            if (hours > 0) {
                text = String.format(durationHoursLabel, hours);
                if (minutes > 0)
                    text += " ";
            }
            if (minutes > 0)
                text += String.format(durationMinutesLabel, minutes);

        } else {
            text = "<" + String.format(durationMinutesLabel, 1);
        }

        if (!StringUtils.equalsNullSafe(text, durationText.getText().toString()))
            durationText.setText(text);
    }

    private void setIcon(Drawable value) {
        // Drawables are compared by reference, so the same cached icon object is not set again.
        if (iconView.getDrawable() != value)
            iconView.setImageDrawable(value);
    }

    private void setName(String value) {
        nameView.setText(value);
    }
}
