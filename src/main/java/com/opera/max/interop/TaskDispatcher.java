/*
 * Keeps one TaskHandler per scheduled callback, each bound to a given looper. schedule posts at
 * once, refreshAll posts every kept handler again, and cancel stops one handler and drops it. All
 * three methods synchronize on the dispatcher.
 */
package com.opera.max.interop;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskDispatcher {
	
	private final List tasks;
	
	public TaskDispatcher() {
		this.tasks = new ArrayList();
	}

	public final synchronized void schedule(TaskCallback callback, Looper looper) {
		TaskHandler handler = new TaskHandler(callback, looper);
		this.tasks.add(handler);
		handler.post();
	}

	/**
	 * Matches by reference, not equals, and removes only the first match; returns false when the
	 * callback is not in the list.
	 */
	public final synchronized boolean cancel(TaskCallback callback) {
		int index;
		for(index = 0; index < this.tasks.size(); ++index) {
			TaskHandler handler = (TaskHandler)this.tasks.get(index);
			if(handler.callback == callback) {
				handler.stop();
				this.tasks.remove(index);
				return true;
			}
		}

		return false;
	}

	public final synchronized void refreshAll() {
		Iterator iterator = this.tasks.iterator();
		while(iterator.hasNext()) {
			((TaskHandler)iterator.next()).post();
		}
	}
}
