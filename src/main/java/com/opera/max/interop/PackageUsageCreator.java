/*
 * Parcelable creator for DataUsageInterop$PackageUsageCollection: createFromParcel goes through
 * the collection's package-private parcel constructor, and newArray allocates a typed array.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

final class PackageUsageCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new DataUsageInterop$PackageUsageCollection(parcel, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new DataUsageInterop$PackageUsageCollection[size];
	}

}
