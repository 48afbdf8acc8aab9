/*
 * HandlerTask that, when run, drains UsageCollector's pending uid lists through flushUids.
 */
package com.opera.max.vpn;

import com.opera.max.util.HandlerTask;

final class UidFlushTask extends HandlerTask {
	final UsageCollector collector;

	UidFlushTask(UsageCollector collector) {
		this.collector = collector;
	}

	@Override
	protected final void execute() {
		collector.flushUids();
	}
}
