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

    /** The address is "host" or "host:port"; without a port the turbo server's 443 is meant. */
    public final String getHost() {
        String current = address;
        int colon = current.lastIndexOf(':');
        return colon < 0 ? current : current.substring(0, colon);
    }

    public final int getPort() {
        String current = address;
        int colon = current.lastIndexOf(':');
        return colon < 0 ? 443 : Integer.parseInt(current.substring(colon + 1));
    }
}
