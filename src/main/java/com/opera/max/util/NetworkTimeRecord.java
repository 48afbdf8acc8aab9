/*
 * Accumulates, per day, the time charged to each network category. NetworkStats adds only to its
 * newest record and saves every field.
 */
package com.opera.max.util;

public final class NetworkTimeRecord {
    final long startTime;
    long cellularTime = 0L;
    long noNetworkTime = 0;
    long otherTime = 0L;
    long wifiTime = 0L;

    public NetworkTimeRecord( long startTime ) {
        // Stores TimeRange.endOfDay of the given time rather than the time itself. NetworkStats
        // compares this value against startOfDay.
        this.startTime = TimeRange.endOfDay( startTime );
    }

    public final void addCellularTime( long cellularTime ) {
        this.cellularTime += cellularTime;
    }

    public final void addNoNetworkTime( long noNetworkTime ) {
        this.noNetworkTime += noNetworkTime;
    }

    public final void addWifiTime( long wifiTime ) {
        this.wifiTime += wifiTime;
    }
}
