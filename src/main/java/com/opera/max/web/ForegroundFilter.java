package com.opera.max.web;

/**
 * Restricts traffic to foreground or background use; ANY keeps both.
 */
public enum ForegroundFilter {
	ANY,
	FOREGROUND,
	BACKGROUND;

	public static boolean matches(ForegroundFilter filter, boolean foreground) {
		return filter == null || filter == ANY || (filter == FOREGROUND) == foreground;
	}
}
