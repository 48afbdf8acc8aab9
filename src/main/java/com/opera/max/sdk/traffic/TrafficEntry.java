/*
 * Parcelable holding one uid's received, sent and total byte counts. CREATOR reads an int and then
 * three longs, in the order writeToParcel writes them. Both sides must keep this order.
 */
package com.opera.max.sdk.traffic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app's traffic as handed to other apps.
 */
public class TrafficEntry implements Parcelable {
    public int uid;
    public long rxBytes;
    public long txBytes;
    public long totalBytes;

    public static final Creator<TrafficEntry> CREATOR = new Creator<TrafficEntry>() {
        @Override
        public TrafficEntry createFromParcel(Parcel in) {
            TrafficEntry entry = new TrafficEntry();
            entry.uid = in.readInt();
            entry.rxBytes = in.readLong();
            entry.txBytes = in.readLong();
            entry.totalBytes = in.readLong();
            return entry;
        }

        @Override
        public TrafficEntry[] newArray(int size) {
            return new TrafficEntry[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(uid);
        out.writeLong(rxBytes);
        out.writeLong(txBytes);
        out.writeLong(totalBytes);
    }
}
