/*
 * Per-app traffic counters for one upload, serialised by writeTo as a length-prefixed block inside
 * UploadPayload.
 */
package com.opera.max.report;

import com.opera.max.util.ObjectDumper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public final class AppUsageRecord {

    private final byte nameBytes[];
    long wifiForegroundStart;
    long wifiForegroundEnd;
    long wifiBackgroundStart;
    long wifiBackgroundEnd;
    long cellularForegroundStart;
    long cellularForegroundEnd;
    long cellularBackgroundStart;
    long cellularBackgroundEnd;
    long totalBytes;
    long unaccountedBytes;
    long appStatus;

    public AppUsageRecord(String s) {
        // Encoded with the platform default charset; writeTo emits these bytes after their length.
        nameBytes = s.getBytes();
    }

    @Override
    public final String toString() {
        HashSet ignoredFields = new HashSet();
        ignoredFields.add(nameBytes);
        return ObjectDumper.toDebugString(this, ignoredFields);
    }

    public final DataOutputStream writeTo(DataOutputStream str) throws IOException {
        // The leading size counts the name length field, the name and the 11 longs but not itself;
        // for a 3-byte name it is 4 + 3 + 88 = 95, and writeTo emits 99 bytes.
        str.writeInt(getSerializedSize());
        str.writeInt(nameBytes.length);
        str.write(nameBytes);
        // Background values precede foreground ones, unlike the field order; a reader must follow
        // this order.
        str.writeLong(wifiBackgroundStart);
        str.writeLong(wifiBackgroundEnd);
        str.writeLong(wifiForegroundStart);
        str.writeLong(wifiForegroundEnd);
        str.writeLong(cellularBackgroundStart);
        str.writeLong(cellularBackgroundEnd);
        str.writeLong(cellularForegroundStart);
        str.writeLong(cellularForegroundEnd);
        str.writeLong(totalBytes);
        str.writeLong(unaccountedBytes);
        str.writeLong(appStatus);
        return str;
    }

    final int getSerializedSize() {
        return 4 + nameBytes.length + 11 * 8;
    }
}
