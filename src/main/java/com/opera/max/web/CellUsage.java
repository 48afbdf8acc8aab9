package com.opera.max.web;

/**
 * Cellular bytes one uid used.
 */
public final class CellUsage {
	public final int appId;
	public long used;

	public CellUsage(int appId, long used) {
		this.appId = appId;
		this.used = used;
	}
}
