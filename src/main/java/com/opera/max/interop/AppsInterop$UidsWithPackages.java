/*
 * Parallel int and string arrays in one Parcelable, where an index pairs a uid with its package
 * name.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable uids, each with its package name at the same index.
 */
public class AppsInterop$UidsWithPackages implements Parcelable {
    public static final Creator CREATOR = new UidsWithPackagesCreator();
    public final int[] uids;
    public final String[] packages;

    /**
     * Lengths are not checked, so the arrays must be passed with equal length to keep the pairing.
     */
    public AppsInterop$UidsWithPackages(int[] uids, String[] packages) {
        this.uids = uids;
        this.packages = packages;
    }

    AppsInterop$UidsWithPackages(Parcel parcel, byte unused) {
        // Java evaluates the arguments left to right, so the ints are read before the strings.
        // This is the order writeToParcel uses, and swapping either side would misread the parcel.
        this(parcel.createIntArray(), parcel.createStringArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(uids);
        parcel.writeStringArray(packages);
    }
}
