package com.opera.max.ui.v2.timeline;

/**
 * Told which group is at the top of a timeline once it changes by scrolling.
 */
public interface IndexSelectListenerBase {
	void onIndexSelected(int groupIndex);
}
