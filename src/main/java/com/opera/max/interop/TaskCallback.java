/*
 * Single-method callback that TaskHandler runs whenever it handles a message.
 */
package com.opera.max.interop;

public interface TaskCallback {
	public abstract void run();
}
