/*
 * Row view for a roaming, Wi-Fi or savings state change in the timeline. onFinishInflate looks up
 * the child views and the inactive colour, so update works only after inflation. update always
 * refreshes the localized time stamp. It redraws the segment, icon, title and prompt only when the
 * first/last flags, change type or enabled flag differ from the previous item, then stores the new
 * item and flags.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.util.StringUtils;
import com.opera.max.web.LocaleUtils;
import com.trafficctr.miui.R;

public class TimelineItemStateChange extends LinearLayout {
	private TextView stampView;
	private TimelineSegment segment;
	private ImageView iconView;
	private TextView titleView;
	private TextView promptView;

	/**
	 * Values from the previous update, compared to skip redrawing an unchanged row.
	 */
	private GroupNode item;
	private boolean isFirst;
	private boolean isLast;

	private int inactiveColor;

	public TimelineItemStateChange(Context context) {
		super(context);
	}

	public TimelineItemStateChange(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineItemStateChange(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		inactiveColor = TimelineStyle.getInstance(getContext()).getColor(SegmentColor.INACTIVE);

		stampView = (TextView)findViewById(R.id.v2_timeline_item_state_change_stamp);
		segment = (TimelineSegment)findViewById(R.id.v2_timeline_item_segment);

		iconView = (ImageView)findViewById(R.id.v2_timeline_item_state_change_icon);
		titleView = (TextView)findViewById(R.id.v2_timeline_item_state_change_title);
		promptView = (TextView)findViewById(R.id.v2_timeline_item_state_change_prompt);
	}

	public final void update(GroupNode item, boolean isFirst, boolean isLast) {
		SpannableString stampText = LocaleUtils.localize(getContext(), item.getStartTime());
		// Compares plain strings, so the spannable is set only when the visible text changes.
		if(!StringUtils.equalsNullSafe(stampText.toString(), stampView.getText().toString())) {
			stampView.setText(stampText, TextView.BufferType.SPANNABLE);
		}

		if(this.item == null
			|| this.isFirst != isFirst
			|| this.isLast != isLast
			|| this.item.getChangeType() != item.getChangeType()
			|| this.item.isEnabled() != item.isEnabled()) {
			
			boolean active = item.isEnabled();
			// The first row passes 0 instead of the inactive colour for its segment start, and the
			// last row does the same for its end.
			int beginColor = isFirst? 0 : inactiveColor;
			int endColor = isLast? 0 : inactiveColor;
			// WIFI always uses the inactive segment colour, and SAVINGS uses COMPRESSED when
			// enabled and SAVINGS_OFF when not; a change type without a case leaves the views
			// unchanged.
			switch(item.getChangeType()) {
			case ROAMING:
				segment.setProps(SegmentProps.create(getContext(), SegmentColor.ROAMING, beginColor, endColor));
				iconView.setImageResource(active? R.drawable.v2_icon_plane : R.drawable.v2_icon_home);
				titleView.setText(active? R.string.v2_roaming_is_on : R.string.v2_roaming_is_off);
				promptView.setText(active? R.string.v2_roaming_is_on_prompt : R.string.v2_roaming_is_off_prompt);
				break;
			case WIFI:
				segment.setProps(SegmentProps.create(getContext(), SegmentColor.INACTIVE, beginColor, endColor));
				iconView.setImageResource(R.drawable.v2_icon_wifi);
				titleView.setText(active? R.string.v2_wifi_is_on : R.string.v2_wifi_is_off);
				promptView.setText(active? R.string.v2_wifi_is_on_prompt : R.string.v2_wifi_is_off_prompt);
				break;
			case SAVINGS:
				segment.setProps(SegmentProps.create(getContext(), 
												active? SegmentColor.COMPRESSED : SegmentColor.SAVINGS_OFF,
												beginColor,
												endColor));
				iconView.setImageResource(active? R.drawable.v2_icon_on : R.drawable.v2_icon_off);
				titleView.setText(active? R.string.v2_savings_are_on : R.string.v2_savings_are_off);
				promptView.setText(active? R.string.v2_savings_are_on_prompt : R.string.v2_savings_are_off_prompt);
				break;
			}
        }

		// Stored even when nothing was redrawn, so the next call compares against this item.
		this.item = item;
		this.isFirst = isFirst;
		this.isLast = isLast;
    }
	
}
