/*
 * Tracks how long the device spends on cellular, Wi-Fi or no network, grouped into day records.
 * getOrCreate loads a saved instance from the private file network.stats or starts a fresh one.
 * onNetworkChange charges the time since stateStartTime to the newest record's counter for the old
 * state and then switches state. save writes state and records back in the comma format that
 * loadFromFile reads. The public methods are synchronized on the instance or the class.
 */
package com.opera.max.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import com.opera.max.web.NetworkStateReceiver;

public final class NetworkStats {
    /**
     * Stays null until getOrCreate runs, so getInstance returns null before that.
     */
    private static NetworkStats instance;

    private NetworkType state;
    /**
     * Start of the current state. accumulateTime charges time minus this value.
     */
    private long stateStartTime;

    /**
     * Oldest record first. Only the last record receives time.
     */
    private BlockingDeque<NetworkTimeRecord> records = new LinkedBlockingDeque<NetworkTimeRecord>();

    public static synchronized NetworkStats getInstance() {
        return instance;
    }

    public static synchronized NetworkStats getOrCreate( Context context ) {
        if ( instance != null ) {
            return instance;
        }
        instance = loadFromFile( context );
        if ( instance != null ) {
            // A loaded instance discards its saved state and counts as no network from now on. The
            // interval between the save and this load is therefore added to no record.
            // refreshNetworkType then switches to the active network.
            instance.setState( NetworkType.NO_NETWORK, TimeRange.now() );
            instance.refreshNetworkType( context );
        } else {
            instance = new NetworkStats( context, false );
        }
        return instance;
    }

    /**
     * Expects a first line "stateOrdinal,stateStartTime" and then lines
     * "cellular,noNetwork,other,startTime,wifi". Any exception, such as a missing file, a short
     * line, a bad number or an out-of-range ordinal, returns null.
     */
    private static NetworkStats loadFromFile( Context context ) {
        InputStream in = null;
        try {
            in = context.openFileInput( "network.stats" );

            BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );

            final String line0 = reader.readLine();
            final String[] line0_split = line0.split( "," );
            // true skips the constructor's own state and seed record, because the file supplies
            // them.
            NetworkStats newInstance = new NetworkStats( context, true );

            newInstance.state = NetworkType.values()[Integer.valueOf( line0_split[0] )];
            newInstance.stateStartTime = Long.valueOf( line0_split[1] );

            String next = reader.readLine();
            String line;
            String[] line_split;

            while ( next != null ) {
                line = next;
                line_split = line.split( "," );

                long cellularTime = Long.valueOf( line_split[0] );
                long noNetworkTime = Long.valueOf( line_split[1] );
                long otherTime = Long.valueOf( line_split[2] );
                long startTime = Long.valueOf( line_split[3] );
                long wifiTime = Long.valueOf( line_split[4] );

                // The saved startTime passes through the NetworkTimeRecord constructor again,
                // which applies TimeRange.endOfDay to it.
                NetworkTimeRecord record = new NetworkTimeRecord( startTime );
                record.addCellularTime( cellularTime );
                record.addNoNetworkTime( noNetworkTime );
                // otherTime has no adder, so the field is increased directly.
                record.otherTime += otherTime;
                record.addWifiTime( wifiTime );
                newInstance.records.addLast( record );

                next = reader.readLine();
            }

            return newInstance;
        } catch ( Exception e ) {
            // ignore
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch ( IOException e ) {
                }

                // The file is deleted whenever it was opened, whether parsing succeeded or not.
                // Data survives a restart only if save runs again.
                context.deleteFile( "network.stats" );
            }
        }
        return null;
    }

    /**
     * Null or disconnected info maps to NO_NETWORK. The mobile types and WiMAX map to CELLULAR.
     * Every other connected type, Ethernet included, maps to WIFI.
     */
    private static NetworkType toNetworkType( NetworkInfo networkInfo ) {
        if ( networkInfo == null ) {
            return NetworkType.NO_NETWORK;
        }
        if ( !networkInfo.isConnected() ) {
            return NetworkType.NO_NETWORK;
        }
        switch ( networkInfo.getType() ) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_WIMAX:
                return NetworkType.CELLULAR;
        }
        return NetworkType.WIFI;
    }

    /**
     * A fresh instance reads the active network, starts its state now and seeds one record, so
     * hasRecords is true from the start.
     */
    private NetworkStats( Context context, boolean markAsLoaded ) {
        if ( !markAsLoaded ) {
            state = toNetworkType( NetworkStateReceiver.getInstance( context ).getActiveNetwork() );
            stateStartTime = TimeRange.now();
            records.addLast( new NetworkTimeRecord( stateStartTime ) );
        }
    }

    private void setState( NetworkType state, long stateStartTime ) {
        this.state = state;
        this.stateStartTime = stateStartTime;
    }

    /**
     * Returns true once there is a record to add time to. A fresh instance holds one.
     */
    public final synchronized boolean hasRecords() {
        return records.size() > 0;
    }

    public final synchronized void onNetworkChange( NetworkInfo now ) {
        final long time = TimeRange.now();

        // With no records, no time is charged and only the state changes.
        if ( hasRecords() ) {
            // When time is on a later day than the last record's startTime, the interval is split.
            // The part up to TimeRange.startOfDay(time) goes to the old record. The state restarts
            // at that day start, or at stateStartTime if later, and the rest goes to a new record.
            // Only one record is added per call.
            final long dayStart = Math.max( TimeRange.startOfDay( time ), stateStartTime );
            if ( TimeRange.startOfDay( time ) > records.getLast().startTime ) {
                accumulateTime( dayStart );

                setState( state, dayStart );

                records.addLast( new NetworkTimeRecord( time ) );

                accumulateTime( time );
            } else {
                accumulateTime( time );
            }
        }

        // Runs on every call, so the new state's time is counted from this moment.
        setState( toNetworkType( now ), time );
    }

    /**
     * Treats the currently active network as a change event. This closes the running interval and
     * restarts it.
     */
    public final synchronized void refreshNetworkType( Context context ) {
        onNetworkChange( NetworkStateReceiver.getInstance( context ).getActiveNetwork() );
    }

    /**
     * Writes the state line and then one line per record. The interval since stateStartTime is
     * stored only as its start, not added to a record.
     */
    public final synchronized void save( Context context ) {
        OutputStream out = null;
        boolean delete = false;
        try {
            // MODE_PRIVATE replaces any earlier contents instead of appending.
            out = context.openFileOutput( "network.stats", Context.MODE_PRIVATE );

            StringBuffer buff = new StringBuffer();

            buff.append( state.ordinal() ).append( ',' );
            buff.append( stateStartTime ).append( '\n' );

            for ( NetworkTimeRecord record : records ) {
                buff.append( record.cellularTime ).append( ',' );
                buff.append( record.noNetworkTime ).append( ',' );
                buff.append( record.otherTime ).append( ',' );
                buff.append( record.startTime ).append( ',' );
                buff.append( record.wifiTime ).append( '\n' );
            }

            out.write( buff.toString().getBytes() );
        } catch ( FileNotFoundException e ) {
            delete = true;
        } catch ( IOException e ) {
            delete = true;
        }
        if ( out != null ) {
            try {
                out.close();
            } catch ( IOException e ) {
                // ignore
            }
        }
        if ( delete ) {
            // A failed open or write removes the file, so loadFromFile never reads a partial save.
            context.deleteFile( "network.stats" );
        }
    }

    /**
     * Adds time minus stateStartTime to the last record's counter for the current state. Example:
     * WIFI since 1000 and time 4000 gives wifiTime += 3000. Callers check hasRecords first, since
     * getLast fails on an empty deque.
     */
    private void accumulateTime( long time ) {
        final NetworkTimeRecord lastRecord = records.getLast();
        switch ( state ) {
            case CELLULAR: {
                lastRecord.addCellularTime( time - stateStartTime );
                break;
            }
            case WIFI: {
                lastRecord.addWifiTime( time - stateStartTime );
                break;
            }
            case NO_NETWORK: {
                lastRecord.addNoNetworkTime( time - stateStartTime );
                break;
            }
        }
    }
}
