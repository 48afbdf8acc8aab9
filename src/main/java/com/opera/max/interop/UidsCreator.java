/*
 * Parcelable creator that rebuilds AppsInterop$Uids from a parcel and allocates typed arrays of
 * them.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

final class UidsCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new AppsInterop$Uids(parcel, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new AppsInterop$Uids[size];
	}

}
