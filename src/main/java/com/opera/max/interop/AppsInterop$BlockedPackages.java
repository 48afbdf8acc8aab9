/*
 * Wraps one string array for Parcel transfer. writeToParcel writes it, and the Parcel constructor
 * reads it back from the same position.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable list of blocked package names.
 */
public class AppsInterop$BlockedPackages implements Parcelable {
    public static final Creator CREATOR = new BlockedPackagesCreator();
    public final String[] packages;

    public AppsInterop$BlockedPackages(String[] packages) {
        this.packages = packages;
    }

    /**
     * The byte argument is not read. A null array that was written comes back as null.
     */
    AppsInterop$BlockedPackages(Parcel parcel, byte unused) {
        this(parcel.createStringArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(packages);
    }
}
