/*
 * Wraps one int array of uids for Parcel transfer. It is written and read back as a single array.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable list of uids.
 */
public class AppsInterop$Uids implements Parcelable {
    public static final Creator CREATOR = new UidsCreator();
    public final int[] uids;

    public AppsInterop$Uids(int[] uids) {
        this.uids = uids;
    }

    /**
     * The byte argument is not read. A null array that was written comes back as null.
     */
    AppsInterop$Uids(Parcel parcel, byte unused) {
        this(parcel.createIntArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(uids);
    }
}
