/*
 * Single-action callback; TimeoutTimer runs it at most once, when it fires.
 */
package com.opera.max.web;

public interface Callback {
	void run();
}
