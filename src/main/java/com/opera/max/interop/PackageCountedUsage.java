package com.opera.max.interop;

public final class PackageCountedUsage extends CountedUsage {
    private final String packageName;
	public PackageCountedUsage(String packageName) {
		// Name is passed through DataUsageInterop.normalizeName, the same step used for collection keys.
		this.packageName = DataUsageInterop.normalizeName(packageName);
	}

	public final String getPackageName() {
		return this.packageName;
	}

}
