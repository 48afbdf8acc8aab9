package com.opera.max.web;

/**
 * Load state of a list cache: not loaded until onLoaded, and again after markPending.
 */
public abstract class ListCacheBase {
	protected boolean loaded;

	public final synchronized void markPending() {
		loaded = false;
	}

	protected final void onLoaded() {
		loaded = true;
	}
}
