/*
 * When run, shows the owning helper's current toast again; a cleared, null toast is skipped.
 */
package com.opera.max.util;

final class ToastClearTask implements Runnable {
	final ToastHelper owner;

	ToastClearTask(ToastHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ToastHelper.showToast(this.owner.toast);
	}

}
