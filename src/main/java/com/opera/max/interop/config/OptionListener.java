package com.opera.max.interop.config;

public interface OptionListener {
	/**
	 * Called from an OptionNotifier handler after the option's stored value has changed.
	 */
	public abstract void onOptionChanged(final ConfigOption configOption);
}
