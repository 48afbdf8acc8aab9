/*
 * Makes a view consume all touches via an always-true listener.
 */
package com.opera.max.util;

import android.view.View;

public final class TouchBlocker {
	public static void blockTouch(View v) {
		v.setOnTouchListener(new TouchConsumer());
	}
}
