/*
 * A ViewPager that announces its first draw on the event bus and whose swiping can be switched
 * off. PagerDrawnEvent is posted once per view instance, after the first dispatchDraw completes.
 * With paging disabled both touch handlers return false, so swipes neither page nor get
 * intercepted.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.opera.max.util.EventBusHelper;

public class MainActivityViewPager extends ViewPager {
	private boolean drawn;
	private boolean pagingEnabled = true;

	public MainActivityViewPager(Context context) {
		super(context);
	}

	public MainActivityViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!this.drawn) {
			this.drawn = true;
			EventBusHelper.post(new PagerDrawnEvent());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onInterceptTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
