/*
 * Base for query tasks. create picks the implementation by type, and dispatch posts the shared
 * runner to the UI thread. When that runner runs, its callback calls a task's execute.
 * notifyListener passes events to the listener, which defaults to a no-op.
 */
package com.opera.max.sms;

import com.opera.max.operator.sms.OperatorSmsQuery;
import com.opera.max.util.ThreadUtils;

public abstract class SmsQueryTask {
	/**
	 * One runner is shared by every task. Each constructor points the runner's callback at its own
	 * adapter, so the task built last receives execute from any dispatch.
	 */
	private static final CallbackTask defaultRunner = new CallbackRunner();
	private static final EventListener noopListener = new NoOpListener();
	private final Callback callbackAdapter = new SmsTaskCallback(this);
	protected CallbackTask runner = defaultRunner;
	protected EventListener listener;
	
	public static SmsQueryTask create(SmsType type, EventListener listener) {
		if (type == SmsType.CT) return null;
		else if (type == SmsType.SMS) return OperatorSmsQuery.getInstance(listener);
		return null;
	}

	public SmsQueryTask(EventListener listener) {
		runner.setCallback(callbackAdapter);
		this.listener = listener == null? noopListener : listener;
	}

	protected abstract void execute();
	
	/**
	 * The event is stored on the runner, but run passes only the callback, so execute is called
	 * without the event.
	 */
	protected final void dispatch(SmsEvent event) {
		runner.setEvent(event);
		ThreadUtils.postToUiThread(runner);
	}
	
	protected final void notifyListener(SmsEvent event) {
		if (listener != null) listener.onEvent(event);
	}
}
