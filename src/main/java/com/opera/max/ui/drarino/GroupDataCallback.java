/*
 * Forwards a group's cache notifications to that group. The list is refreshed only when
 * loadGroupData reports that a new snapshot was taken.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.DataCallback;

final class GroupDataCallback extends DataCallback {
	final TimelineGroup owner;

	GroupDataCallback(TimelineGroup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onDataChanged() {
		if (owner.loadGroupData())
			owner.owner.refreshAdapter();
	}
}
