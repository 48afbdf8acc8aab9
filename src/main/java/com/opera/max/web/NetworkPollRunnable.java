/*
 * Poll posted by NetworkTrafficMonitor; while the monitor runs, it re-samples with the current
 * network, which also queues the next poll.
 */
package com.opera.max.web;

final class NetworkPollRunnable implements Runnable {
	final NetworkTrafficMonitor monitor;

	NetworkPollRunnable(NetworkTrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		if (monitor.running) {
            monitor.handleNetworkChange(monitor.networkMonitor.getNetworkInfo());
		}
	}
};
