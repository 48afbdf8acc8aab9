/*
 * Refreshes the owning list's adapter. The list removes it from its handler on removal and on
 * every new time span.
 */
package com.opera.max.ui.drarino;

final class RefreshRunnable implements Runnable {
	final TimelineListView owner;

	RefreshRunnable(TimelineListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshAdapter();
	}
}
