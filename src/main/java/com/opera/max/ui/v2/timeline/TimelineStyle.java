/*
 * Lazily created singleton that holds the timeline's segment colours and stamp bitmaps, loaded
 * once from resources and selected by SegmentColor. It also has static helpers that format byte
 * counts and durations for display.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.web.TrafficRecord2;
import com.trafficctr.miui.R;

import java.util.Calendar;

public class TimelineStyle {
	/**
	 * The first call's context supplies the resources; later calls ignore their context.
	 */
	public static TimelineStyle getInstance(Context context) {
		if(instance == null) {
			instance = new TimelineStyle(context);
		}
		return instance;
	}

	private final int greenColor;
	private final int greyColor;
	private final int redColor;
	private final int lightGreyColor;
	private final int blueColor;

	private final Bitmap stampGreen;
	private final Bitmap stampGray;
	private final Bitmap stampRed;
	private final Bitmap stampLightGray;
	private final Bitmap stampTeal;

	private static TimelineStyle instance;

	private TimelineStyle(Context context) {
		Resources res = context.getResources();
		greenColor = res.getColor(R.color.v2_green);
		greyColor = res.getColor(R.color.v2_grey);
		redColor = res.getColor(R.color.v2_red);
		lightGreyColor = res.getColor(R.color.v2_light_grey);
		blueColor = res.getColor(R.color.v2_blue);
	
		stampGreen = BitmapFactory.decodeResource(res, R.drawable.v2_timeline_stamp_green);
		stampGray = BitmapFactory.decodeResource(res, R.drawable.v2_timeline_stamp_gray);
		stampRed = BitmapFactory.decodeResource(res, R.drawable.v2_timeline_stamp_red);
		stampLightGray = BitmapFactory.decodeResource(res, R.drawable.v2_timeline_stamp_light_gray);
		stampTeal = BitmapFactory.decodeResource(res, R.drawable.v2_timeline_stamp_teal);
	}

	/**
	 * INACTIVE and any value without a case get light grey; the assert flags other values only
	 * when assertions are enabled.
	 */
	public final int getColor(SegmentColor mode) {
		int color;
		switch(mode) {
		case COMPRESSED:
			color = greenColor;
			break;
		case UNCOMPRESSED:
			color = greyColor;
			break;
		case SAVINGS_OFF:
			color = redColor;
			break;
		case ROAMING:
			color = blueColor;
			break;
		default:
			assert mode == SegmentColor.INACTIVE;
			color = lightGreyColor;
			break;
		}
		return color;
	}

	/**
	 * Mirrors getColor, except that ROAMING maps to the teal stamp while its colour is blue.
	 */
	public final Bitmap getStampBitmap(SegmentColor mode) {
		Bitmap bitmap;
		switch(mode) {
		case COMPRESSED:
			bitmap = stampGreen;
			break;
		case UNCOMPRESSED:
			bitmap = stampGray;
			break;
		case SAVINGS_OFF:
			bitmap = stampRed;
			break;
		case ROAMING:
			bitmap = stampTeal;
			break;
		default:
			assert mode == SegmentColor.INACTIVE;
			bitmap = stampLightGray;
			break;
		}
		return bitmap;
	}

	/**
	 * For spans over one minute, both ends are truncated to whole minutes in the default time zone
	 * before subtracting; shorter spans return the raw difference. Example: 10:00:50 to 10:02:10
	 * becomes 10:00 to 10:02, giving 120000 ms instead of 80000.
	 */
	public static long minuteSpan(long begin, long end) {
		if((end - begin) > 60000) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(begin);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			begin = calendar.getTimeInMillis();
			calendar.setTimeInMillis(end);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			end = calendar.getTimeInMillis();
		}
		return end - begin;
	}

	/**
	 * Clears both builders, then fills beginOut with the total and endOut with the minimum, each
	 * formatted against timelineSpan. If the total's formatted text reads as empty, the total is
	 * formatted plainly and the range adaptively between minimum and total. If only the minimum's
	 * text reads empty, it is formatted adaptively. Passing neither builder returns at once.
	 */
	private static void formatRange(TrafficRecord2 stats, StringBuilder beginOut, StringBuilder endOut, long timelineSpan) {
		if(beginOut == null && endOut == null) {
			assert false;
			return;
		}
		if(beginOut != null) {
			beginOut.setLength(0);
		}
		if(endOut != null) {
			endOut.setLength(0);
		}

		String mainDisplay = ByteSizeFormatter.formatWithBase(stats.getTotalBytes(), timelineSpan);
		String rangeDisplay = null;
		long minimumBytes = ByteSizeFormatter.getMinimumBytes(stats);
		if(ByteSizeFormatter.isEmptyDisplay(stats.getTotalBytes(), mainDisplay)) {
			if(beginOut != null) {
				mainDisplay = ByteSizeFormatter.format(stats.getTotalBytes());
			}
			if(endOut != null) {
				rangeDisplay = ByteSizeFormatter.formatAdaptive(minimumBytes, stats.getTotalBytes());
			}
		} else if(endOut != null) {
			rangeDisplay = ByteSizeFormatter.formatWithBase(minimumBytes, timelineSpan);
			if(ByteSizeFormatter.isEmptyDisplay(minimumBytes, rangeDisplay)) {
				rangeDisplay = ByteSizeFormatter.formatAdaptive(minimumBytes, stats.getTotalBytes());
			}
		}
		if(beginOut != null) {
			beginOut.append(mainDisplay);
		}
		if(endOut != null) {
			endOut.append(rangeDisplay);
		}
	}

	/**
	 * Total only, formatted as in formatRange.
	 */
	public static String formatStart(TrafficRecord2 stats, long timelineSpan) {
		StringBuilder sb = new StringBuilder();
		formatRange(stats, sb, null, timelineSpan);
		return sb.toString();
	}

	/**
	 * Minimum only, formatted as in formatRange.
	 */
	public static String formatEnd(TrafficRecord2 stats, long timelineSpan) {
		StringBuilder sb = new StringBuilder();
		formatRange(stats, null, sb, timelineSpan);
		return sb.toString();
	}

	/**
	 * Uses the largest unit that fits, truncating: years of 365 days, then days, then hours and
	 * minutes together, then seconds. Below one second it shows one second. Example: 5400000 ms
	 * gives the hour text and the minute text for 1 and 30 joined by a space; 3600000 gives only
	 * the hour text.
	 */
	public static String formatDuration(Context context, long duration) {
		String text = "";
		if(duration >= 31536000000L) {
			// Years
			int value = (int)(duration / 31536000000L);
			text = context.getResources().getQuantityString(R.plurals.v2_plurals_years, 
																	value,
																	value);
		}
		else if(duration >= 86400000) {
			// Days
			int value = (int)(duration / 86400000);
			text = context.getResources().getQuantityString(R.plurals.v2_plurals_days, 
																	value,
																	value);
		}
		else if(duration >= 60000) {
			int hours = (int)(duration / 3600000);
			int hourRem = (int)(duration % 3600000);
			int minutes = hourRem / 60000;

			if(hours > 0) {
				text += context.getResources().getQuantityString(R.plurals.v2_plurals_hours, 
																			hours,
																			hours);
				if(minutes > 0) {
					text += " ";
				}
			}
			if(minutes > 0){
				text += context.getResources().getQuantityString(R.plurals.v2_plurals_minutes, 
																			minutes,
																			minutes);
			}
		}
		else if(duration >= 1000) {
			int value = (int)(duration / 1000);
			text = context.getResources().getQuantityString(R.plurals.v2_plurals_seconds, 
																	value,
																	value);
		}
		else {
			text = context.getResources().getQuantityString(R.plurals.v2_plurals_seconds, 
																	1,
																	1);
		}
		return text;
	}
}
