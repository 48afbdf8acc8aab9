package com.opera.max.util;

import com.opera.max.web.NetworkStateReceiver;

final class UploadTimeoutTask implements Runnable {
    final LogUploader owner;
    final com.b.a.a.l request;

    UploadTimeoutTask( LogUploader uploader, com.b.a.a.l request ) {
        this.owner = uploader;
        this.request = request;
    }

    @Override
    public final void run() {
        // Acts only if the request is still marked in progress. It then calls request.a(), clears
        // the flag and retries in an hour when connected.
        if ( this.owner.uploading ) {
            this.request.a();
            this.owner.uploading = false;
            if ( NetworkStateReceiver.getInstance( this.owner.context ).isConnected() ) {
                this.owner.scheduleUpload( 3600000 );
            }
        }
    }
}
