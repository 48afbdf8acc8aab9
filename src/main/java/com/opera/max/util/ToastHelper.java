/*
 * Shows toasts unless the app runs silently, and limits tagged messages to three showings per tag,
 * counted in the 'toast' preferences file. One lazily created instance keeps the current limited
 * toast, its tag and a delayed re-show task. Cancelling clears all three.
 */
package com.opera.max.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.opera.max.BoostApplication;
import com.opera.max.AppSettings;

@SuppressLint("ShowToast")
public final class ToastHelper {
	private static ToastHelper instance = null;
	Toast toast;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable clearTask = new ToastClearTask(this);
	private String lastMessage;
	private SharedPreferences prefs;

	private ToastHelper() {
		prefs = BoostApplication.getAppContext().getSharedPreferences("toast", Context.MODE_PRIVATE);
	}

	public static ToastHelper getInstance() {
		if (instance == null) instance = new ToastHelper();
		return instance;
	}

	public static void showToast(Toast toast) {
		if (!AppSettings.getInstance().isSilentlyRun()) {
			if (toast != null) {
				toast.show();
			}
		}
	}

	public static void showToastRes(int resId) {
		if (!AppSettings.getInstance().isSilentlyRun()) {
			Toast.makeText(BoostApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	public final void showLimited(String message, String tag) {
		// A tag already shown three times stores 3, so nothing happens. The count still rises when
		// silent mode suppresses the display.
		boolean show = prefs.getInt(tag, 0) < 3;
		if (show) {
			int count = prefs.getInt(tag, 0);
			SharedPreferences.Editor e = prefs.edit();
			e.putInt(tag, count + 1);
			e.commit();
			// Removes the previous toast and its pending re-show before this one replaces them.
			cancelToast();
			lastMessage = tag;
			toast = Toast.makeText(BoostApplication.getAppContext(), message, Toast.LENGTH_LONG);
			showToast(toast);
			// After two seconds, ToastClearTask shows this toast again unless cancelToast removes
			// it first.
			handler.postDelayed(clearTask, 2000);
		}
	}

	public final void cancelIfShowing(String tag) {
		// Acts only when the tag matches the last limited toast.
		if (tag.equals(lastMessage)) {
			cancelToast();
		}
	}

	private void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		handler.removeCallbacks(clearTask);
		lastMessage = null;
	}
}
