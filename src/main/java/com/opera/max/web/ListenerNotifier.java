/*
 * Posted to a holder's handler, so onRoamingChanged runs on that listener's looper thread.
 */
package com.opera.max.web;

final class ListenerNotifier implements Runnable {

	final ListenerHolder holder;

	ListenerNotifier(ListenerHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.listener.onRoamingChanged();
	}
}
