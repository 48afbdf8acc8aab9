package com.opera.max.util;

import com.opera.max.web.NetworkStateReceiver;

final class UploadTimeoutTask implements Runnable {
    final LogUploader owner;
    final com.loopj.android.http.RequestHandle request;

    UploadTimeoutTask( LogUploader uploader, com.loopj.android.http.RequestHandle request ) {
        this.owner = uploader;
        this.request = request;
    }

    @Override
    public final void run() {
        // Acts only if the request is still marked in progress. It then calls request.cancel(true), clears
        // the flag and retries in an hour when connected.
        if ( this.owner.uploading ) {
            this.request.cancel(true);
            this.owner.uploading = false;
            if ( NetworkStateReceiver.getInstance( this.owner.context ).isConnected() ) {
                this.owner.scheduleUpload( 3600000 );
            }
        }
    }
}
