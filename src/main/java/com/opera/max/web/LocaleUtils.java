package com.opera.max.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.format.DateUtils;

import com.opera.max.BoostApplication;
import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats times for the timeline and tells its listeners when the locale changes, so texts are
 * made again.
 */
public final class LocaleUtils extends BroadcastReceiver {
	private static LocaleUtils instance;
	private final List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

	public static synchronized LocaleUtils getInstance() {
		if (instance == null) {
			instance = new LocaleUtils();
			BoostApplication.getAppContext().registerReceiver(instance, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
		}
		return instance;
	}

	public final void addListener(DataChangeListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(DataChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
			listener.onDataChanged();
		}
	}

	/**
	 * The time of day, in the user's 12- or 24-hour format.
	 */
	public static SpannableString formatRelative(Context context, long time) {
		return new SpannableString(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME));
	}

	/**
	 * The time of day, with the date in front when it is not today.
	 */
	public static SpannableString localize(Context context, long time) {
		int flags = DateUtils.FORMAT_SHOW_TIME;
		if (!TimeRange.isToday(time)) {
			flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
		}
		return new SpannableString(DateUtils.formatDateTime(context, time, flags));
	}
}
