/*
 * HandlerTask that, when run, aggregates UsageCollector's pending usage arrays through flushUsage.
 */
package com.opera.max.vpn;

import com.opera.max.util.HandlerTask;

final class UsageFlushTask extends HandlerTask {
	final UsageCollector collector;

	UsageFlushTask(UsageCollector collector) {
		this.collector = collector;
	}

	@Override
	protected final void execute() {
		collector.flushUsage();
	}
}
