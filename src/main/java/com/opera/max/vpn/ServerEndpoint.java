package com.opera.max.vpn;

import com.opera.max.util.StringUtils;

/**
 * The turbo server the VPN connects to: an address, and the cluster it came from.
 */
public final class ServerEndpoint {
    private volatile String address;
    public final String clusterName;
    public final String customClusterName;

    public ServerEndpoint(String host, String clusterName, String customClusterName) throws Exception {
        if (StringUtils.isEmpty(host)) {
            throw new IllegalArgumentException("no server host");
        }
        this.address = host;
        this.clusterName = clusterName;
        this.customClusterName = customClusterName;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
