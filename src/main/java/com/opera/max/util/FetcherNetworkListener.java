/*
 * Network-change listener that asks the fetcher to re-check its update schedule whenever the
 * active network is connected, so an update that fell due while offline runs once connectivity
 * returns.
 */
package com.opera.max.util;

import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;

final class FetcherNetworkListener implements NetworkChangeListener {
    final HttpContentFetcher fetcher;

    FetcherNetworkListener(HttpContentFetcher httpcontentfetcher) {
        fetcher = httpcontentfetcher;
    }

    @Override
    public final void onNetworkChanged(NetworkInfo activeNetworkInfo){
        // A null info means there is no active network, and it is ignored.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            fetcher.checkUpdateSchedule();
        }
    }
}
