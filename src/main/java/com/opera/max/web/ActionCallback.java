/*
 * Callback contract with one no-argument action; CallbackHandler runs it on each message it
 * handles.
 */
package com.opera.max.web;

public abstract interface ActionCallback {
	public abstract void run();
}
