/*
 * Refreshes the owning timeline's adapter each time the locale utility it is registered with
 * reports a change.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.DataChangeListener;

final class TimelineDataListener implements DataChangeListener {
	final TimelineListView owner;

	TimelineDataListener(TimelineListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDataChanged() {
		owner.refreshAdapter();
	}
}
