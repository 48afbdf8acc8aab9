/*
 * Immutable snapshot of the active network (connection flag, type, subtype, extra info and WAP
 * proxy host), compared field by field to detect changes.
 */
package com.opera.max.vpn;

import android.net.NetworkInfo;

import com.opera.max.BoostApplication;
import com.opera.max.util.ObjectUtils;
import com.opera.max.util.ProxyUtils;

import org.apache.http.HttpHost;

public final class NetworkState {

    public final boolean connected;
    public final int type;
    public final int subtype;
    public final String extraInfo;
    public final HttpHost proxy;

    public NetworkState(NetworkInfo activeInfo) {
        if (activeInfo != null) {
            connected = activeInfo.isConnected();
            type = activeInfo.getType();
            subtype = activeInfo.getSubtype();
            extraInfo = activeInfo.getExtraInfo();
            proxy = ProxyUtils.getWapProxyHost(BoostApplication.getAppContext());
        } else {
            connected = false;
            type = -1;
            subtype = -1;
            extraInfo = "";
            proxy = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // null and other types compare unequal; extraInfo and proxy are compared with
        // ObjectUtils.areEqual.
        if (o instanceof NetworkState) {
            NetworkState that = (NetworkState) o;
            return this.connected == that.connected
              && this.type == that.type
              && this.subtype == that.subtype
              && ObjectUtils.areEqual(this.extraInfo, that.extraInfo)
              && ObjectUtils.areEqual(this.proxy, that.proxy);
        } else {
            return false;
        }
    }
}
