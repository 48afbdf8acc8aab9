package com.opera.max.interop;

public final class PackageUsage extends UsageCounter {

	private final String packageName;
	
	/**
	 * Name is passed through DataUsageInterop.normalizeName, the same step used for collection keys.
	 */
	public PackageUsage(String packageName) {
		this.packageName = DataUsageInterop.normalizeName(packageName);
    }

	public final String getPackageName () {
		return this.packageName;
	}
}
