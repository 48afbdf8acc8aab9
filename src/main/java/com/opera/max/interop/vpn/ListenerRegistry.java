/*
 * Keeps one OptionNotifier per registered NativeEventListener, all sharing the same
 * InteropManager, and fans routing-mode changes out to every notifier. Each method synchronizes on
 * the registry, so add, remove and notify calls do not interleave.
 */
package com.opera.max.interop.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ListenerRegistry {

	final InteropManager config;
	private final List listeners;
	
	private ListenerRegistry(InteropManager optionsConfig) {
        this.config = optionsConfig;
        this.listeners = new ArrayList();
    }

	ListenerRegistry(InteropManager optionsConfig, byte unused) {
		this(optionsConfig);
	}

	public final synchronized void addListener(NativeEventListener listener) {
		this.listeners.add(new OptionNotifier(this.config, listener));
	}

	/**
	 * Matches by reference and removes only the first match. It cancels that notifier's queued
	 * messages first, so messages still waiting for the removed listener are dropped.
	 */
	public final synchronized boolean removeListener(NativeEventListener listener) {
		int index;
		for(index = 0; index < this.listeners.size(); ++index) {
			OptionNotifier notifier = (OptionNotifier)this.listeners.get(index);
			if(notifier.listener == listener) {
				notifier.cancelPending();
				this.listeners.remove(index);
				return true;
			}
		}

		return false;
	}

	public final synchronized void notifyListeners(NativeRoutingMode option) {
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext()) {
			((OptionNotifier)iterator.next()).dispatch(option);
		}
	}

}
