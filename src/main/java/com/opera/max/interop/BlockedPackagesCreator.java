/*
 * Parcelable creator that rebuilds AppsInterop$BlockedPackages objects from a parcel and allocates
 * typed arrays of them.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockedPackagesCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new AppsInterop$BlockedPackages(parcel, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new AppsInterop$BlockedPackages[size];
	}

}
