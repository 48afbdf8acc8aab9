package com.opera.max.web;

import java.util.Observable;
import java.util.Observer;

final class SleepModeObserver implements Observer {
	final SleepModeManager manager;

	SleepModeObserver(SleepModeManager paramSleepModeManager) {
		this.manager = paramSleepModeManager;
	}

	@Override
	public final void update(Observable paramObservable, Object paramObject) {
		// Only a RUN_SILENTLY notification updates state; other arguments, including null, are
		// ignored.
		if ("RUN_SILENTLY".equals(paramObject))
            this.manager.updateState();
	}
}
