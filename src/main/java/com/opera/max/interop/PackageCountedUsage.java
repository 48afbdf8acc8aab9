package com.opera.max.interop;

public final class PackageCountedUsage extends CountedUsage {
    private final String packageName;
	public PackageCountedUsage(String packageName) {
		// Name is passed through access$400, the same step used for collection keys.
		this.packageName = DataUsageInterop.access$400(packageName);
	}

	public final String getPackageName() {
		return this.packageName;
	}

}
