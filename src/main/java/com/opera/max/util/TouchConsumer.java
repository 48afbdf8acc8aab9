/*
 * Reports every touch as handled, so the view's own onTouchEvent is skipped.
 */
package com.opera.max.util;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
