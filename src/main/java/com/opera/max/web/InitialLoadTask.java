package com.opera.max.web;

import com.opera.max.traffic.ReadyEvent;
import com.opera.max.util.EventBusHelper;

/**
 * First task of the manager's executor: tells that the store is open, so the manager's handler of
 * the event runs on the executor before any later task.
 */
final class InitialLoadTask implements Runnable {
	final WebDataManager manager;

	InitialLoadTask(WebDataManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		EventBusHelper.post(new ReadyEvent());
	}
}
