/*
 * Handles the HTTP callbacks of a LogUploader upload. On a body with status 0, it deletes the send
 * file and reruns a deferred pass. On any other outcome, it retries after an hour while connected.
 * onFinish removes the timeout message and clears the uploading flag.
 */
package com.opera.max.util;

import java.io.File;

import com.opera.max.web.NetworkStateReceiver;
import org.apache.http.Header;

final class UploadResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final LogUploader owner;

    UploadResponseHandler( LogUploader uploader ) {
        this.owner = uploader;
    }

    // Success callback
    @Override
    public final void onSuccess( int statusCode, Header[] headers, byte[] responseBody ) {
        // A successful HTTP status whose body fails isSucceeded is treated like a failure.
        if ( LogUploader.isSucceeded( responseBody ) ) {
            new File( this.owner.sendPath ).delete();
            if ( this.owner.pendingUpload ) {
                this.owner.scheduleUpload( 0 );
                return;
            }
            return;
        }
        if ( NetworkStateReceiver.getInstance( this.owner.context ).isConnected() ) {
            // 3600000 ms is one hour. When offline, no retry is scheduled here;
            // NetworkReconnectListener schedules one on reconnect.
            this.owner.scheduleUpload( 3600000 );
        }
    }

    // Failure callback
    @Override
    public final void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error ) {
        if ( NetworkStateReceiver.getInstance( this.owner.context ).isConnected() ) {
            this.owner.scheduleUpload( 3600000 );
        }
    }

    // Called once the request is done
    @Override
    public final void onFinish() {
        this.owner.handler.removeMessages( 1 );
        this.owner.uploading = false;
    }
}
