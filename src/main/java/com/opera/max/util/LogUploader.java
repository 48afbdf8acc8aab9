/*
 * Queues analytics events in a local log file and uploads them in batches. addLog appends each
 * event as one Base64 line and posts uploadTask. That runnable calls readPendingLogs, which moves
 * the log into the send file, parses every entry and posts them. UploadResponseHandler deletes the
 * send file on success, and UploadTimeoutTask cancels slow requests. Both share the uploading and
 * pendingUpload flags through this object. init must run before addLog or an upload pass, since it
 * sets the context and both file paths.
 */
package com.opera.max.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import com.opera.max.web.NetworkStateReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUploader {
    private static LogUploader instance = null;
    /**
     * Gate consulted before recording an event and before each upload. A refusal drops the event
     * or skips that upload.
     */
    DefaultTimeSource logSampler;
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
    private String logPath;
    /**
     * Holds entries already taken out of the log but not yet confirmed as uploaded. Only a
     * successful response deletes this file.
     */
    String sendPath;
    Context context;
    
    /**
     * Upload passes, retries and the what = 1 timeout message are all posted to the main looper
     * through this handler.
     */
    Handler handler = new Handler( Looper.getMainLooper() );
    Runnable uploadTask = new LogUploadRunnable( this );
    boolean uploading;
    boolean pendingUpload;
    
    private LogUploader() {
        logSampler = DefaultTimeSource.getInstance();
    }
    
    public static LogUploader getInstance() {
        if ( instance == null ) {
            instance = new LogUploader();
        }
        return instance;
    }
    
    public final void init( Context ctx ) {
        this.context = ctx.getApplicationContext();
        logPath = ctx.getFilesDir().getAbsolutePath() + "/LogUploader.log";
        sendPath = logPath + ".send";
        // An immediate pass sends any entries left in the files from an earlier run.
        scheduleUpload( 0 );
        NetworkStateReceiver.getInstance( ctx ).addListener( new NetworkReconnectListener( this ) );
    }
    
    public final void addLog( String eventName, Map pairs ) {
        // The gate key combines a fixed prefix with the event name.
        if ( !logSampler.tryAcquire( "LogUploader.addLog " + eventName, 3 ) ) {
            return;
        }
        
        JSONObject json;
        try {
            json = new JSONObject();
            json.put( "name", eventName );
            json.put( "params", new JSONObject( pairs ) );
            json.put( "id", UUID.randomUUID().toString() );
            json.put( "timestamp", timestampFormat.format( new Date() ) );
            json.put( "device", DeviceUtils.buildReportJson( "1.0" ) );
            // Each event becomes one unwrapped Base64 token followed by a newline. This lets
            // readPendingLogs split entries on whitespace.
            String line = Base64.encodeToString( json.toString().getBytes(), Base64.NO_WRAP ) + "\n";
            
            FileOutputStream fos = null;
            try {
                // Opened in append mode, so earlier unsent events are kept.
                fos = new FileOutputStream( new File( logPath ), true );
                fos.write( line.getBytes() );
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
            } catch ( IOException e ) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly( fos );
            }
            // Reached even if the write failed. An empty pending set then ends the pass without a
            // request.
            scheduleUpload( 0 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true only when the body parses as a JSON object whose integer "status" is 0. A null
     * body, bad JSON or a missing status gives false.
     */
    static boolean isSucceeded( byte[] responseData ) {
        try {
            if ( responseData != null ) {
                JSONObject response = new JSONObject( new String( responseData ) );
                return response.getInt( "status" ) == 0;
            }
        } catch ( Exception e ) {
        }
        return false;
    }
    
    void scheduleUpload( long delayMillis ) {
        handler.postDelayed( uploadTask, delayMillis );
    }
    
    // Appends the current log to the send file and returns every entry waiting to be sent.
    final JSONArray readPendingLogs() {
        BufferedOutputStream dest = null;
        BufferedInputStream src = null;
        
        JSONArray arr = new JSONArray();
        try {
            // The send file is opened first, in append mode. Entries left from a failed upload
            // therefore stay ahead of newly copied ones.
            dest = new BufferedOutputStream( new FileOutputStream( new File( sendPath ), true ) );
            src = new BufferedInputStream( new FileInputStream( new File( logPath ) ) );
            FileUtils.copyStream( src, dest );
            // The log is deleted only after the copy completes. If copying throws, the log stays
            // in place and is copied on the next pass.
            new File( logPath ).delete();
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly( src );
            IoUtils.closeQuietly( dest );
        }
        
        Scanner sc = null;
        try {
            // New events written during the request go to the log file, not here. Deleting the
            // send file on success therefore never loses them.
            sc = new Scanner( new File( sendPath ) );
            while ( sc.hasNext() ) {
                String token = sc.next();
                // A token that fails Base64 decoding or JSON parsing is skipped but remains in the
                // file. Example: one entry left from a failed upload plus two new log lines gives
                // a three-line send file and a three-element array.
                try {
                    String line = new String( Base64.decode( token, Base64.NO_WRAP ) );
                    arr.put( new JSONObject( line ) );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                } catch ( IllegalArgumentException e ) {
                    e.printStackTrace();
                }
            }
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } finally {
            if ( sc != null ) {
                sc.close();
            }
        }
        
        return arr;
    }
}
