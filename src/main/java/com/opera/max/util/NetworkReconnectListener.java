/*
 * Posts an immediate log upload whenever the network reports a connected state. A null or
 * disconnected NetworkInfo is ignored.
 */
package com.opera.max.util;

import android.net.NetworkInfo;

final class NetworkReconnectListener implements com.opera.max.web.NetworkChangeListener {
    final LogUploader owner;

    NetworkReconnectListener( LogUploader uploader ) {
        this.owner = uploader;
    }

    @Override
    public final void onNetworkChanged( NetworkInfo now ) {
        if ( now != null && now.isConnected() ) {
            this.owner.scheduleUpload( 0 );
        }
    }
}
