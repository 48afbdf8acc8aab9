/*
 * Builds the binary upload body: device strings as length-prefixed bytes, the connection type and
 * time window, then every AppUsageRecord, closed by a CRC32 of all preceding bytes. computeSize
 * predicts the final array length, which toBytes writes near the start, so the two must change
 * together.
 */
package com.opera.max.report;

import android.util.SparseArray;

import com.opera.max.util.IoUtils;
import com.opera.max.util.ObjectDumper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.zip.CRC32;

public final class UploadPayload {

    /**
     * Values are AppUsageRecord objects, written in the SparseArray's index order, which follows
     * ascending keys.
     */
    public final SparseArray records;
    private final int formatVersion;
    private final byte nameBytes[];
    private final byte modelBytes[];
    private final byte osBytes[];
    private final byte carrierBytes[];
    private final byte countryBytes[];
    private final int connectionType;
    private final long startTime;
    private final long endTime;

    UploadPayload(
            String s,
            String model,
            String os,
            String carrierName,
            String country,
            int connectionType,
            long startTime,
            long endTime,
            SparseArray appUsageRecords) {
        formatVersion = 2;
        nameBytes = s.getBytes();
        modelBytes = model.getBytes();
        osBytes = os.getBytes();
        carrierBytes = carrierName.getBytes();
        countryBytes = country.getBytes();
        this.connectionType = connectionType;
        this.startTime = startTime;
        this.endTime = endTime;
        records = appUsageRecords;
    }

    private int computeSize() {
        // Equals the full output length: 16 covers the marker, size, version and name-length ints;
        // the 4s cover the other four length prefixes, connection type and record count; the 8s
        // cover the two times and the checksum. With empty strings and no records it is 64.
        int totalSize = nameBytes.length + 16 + 4 + modelBytes.length + 4
                + osBytes.length + 4 + carrierBytes.length + 4 + countryBytes.length + 4 + 8 + 8 + 4 + 8;

        for (int i = 0, size = records.size(); i < size; ++i) {
            AppUsageRecord record = (AppUsageRecord) records.valueAt(i);
            // Each record adds its size int plus the block that int counts, matching what writeTo
            // emits.
            totalSize += 4 + record.getSerializedSize();
        }

        return totalSize;
    }

    final byte[] toBytes() {
        DataOutputStream dos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // Constant leading int before the size.
            dos.writeInt(-51391497);
            dos.writeInt(computeSize());
            dos.writeInt(formatVersion);
            dos.writeInt(nameBytes.length);
            dos.write(nameBytes);
            dos.writeInt(modelBytes.length);
            dos.write(modelBytes);
            dos.writeInt(osBytes.length);
            dos.write(osBytes);
            dos.writeInt(carrierBytes.length);
            dos.write(carrierBytes);
            dos.writeInt(countryBytes.length);
            dos.write(countryBytes);
            dos.writeInt(connectionType);
            dos.writeLong(startTime);
            dos.writeLong(endTime);
            int count = records.size();
            dos.writeInt(count);
            for (int i = 0; i < count; ++i) {
                AppUsageRecord record = (AppUsageRecord) records.valueAt(i);
                record.writeTo(dos);
            }
            dos.flush();
            // The checksum is taken after flushing and covers every byte written so far, including
            // the marker and size.
            CRC32 checkSum = new CRC32();
            checkSum.update(baos.toByteArray());
            dos.writeLong(checkSum.getValue());
            dos.flush();
            // Returns null if any write throws IOException; the stream is closed either way.
            return baos.toByteArray();
        } catch (IOException ex) {
        } finally {
            IoUtils.closeQuietly(dos);
        }
        return null;
    }

    @Override
    public final String toString() {
        HashSet ignoredFields = new HashSet();
        ignoredFields.add(nameBytes);
        ignoredFields.add(modelBytes);
        ignoredFields.add(osBytes);
        ignoredFields.add(carrierBytes);
        ignoredFields.add(countryBytes);
        return ObjectDumper.toDebugString(this, ignoredFields);
    }
}
