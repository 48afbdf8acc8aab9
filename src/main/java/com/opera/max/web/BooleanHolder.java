/*
 * Immutable wrapper carrying a single enabled flag, fixed at construction.
 */
package com.opera.max.web;

public final class BooleanHolder {
	public final boolean enabled;

	public BooleanHolder(boolean enabled) {
		this.enabled = enabled;
	}

}
