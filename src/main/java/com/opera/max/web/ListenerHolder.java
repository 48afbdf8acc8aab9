/*
 * Pairs a roaming listener with a Handler bound to the looper of the thread that created the
 * holder.
 */
package com.opera.max.web;

import android.os.Handler;

final class ListenerHolder {
	final Handler handler = new Handler();
	RoamingListener listener;

	ListenerHolder(RoamingListener roamingListener) {
		this.listener = roamingListener;
	}
}
