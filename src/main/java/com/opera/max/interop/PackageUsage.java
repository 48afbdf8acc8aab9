package com.opera.max.interop;

public final class PackageUsage extends UsageCounter {

	private final String packageName;
	
	/**
	 * Name is passed through access$400, the same step used for collection keys.
	 */
	public PackageUsage(String packageName) {
		this.packageName = DataUsageInterop.access$400(packageName);
    }

	public final String getPackageName () {
		return this.packageName;
	}
}
