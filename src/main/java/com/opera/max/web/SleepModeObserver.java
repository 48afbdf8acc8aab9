/*
 * Observer that re-evaluates the manager's sleep state only for the argument RUN_SILENTLY; any
 * other argument, including null, is ignored.
 */
package com.opera.max.web;

import java.util.Observable;
import java.util.Observer;

final class SleepModeObserver implements Observer {
	final SleepModeManager manager;

	SleepModeObserver(SleepModeManager manager) {
		this.manager = manager;
	}

	@Override
	public final void update(Observable observable, Object arg) {
		if ("RUN_SILENTLY".equals(arg))
            this.manager.updateState();
	}
}
