package com.opera.max.vpn;

import com.opera.max.util.StringUtils;

/**
 * The turbo server the VPN connects to: an address, and the cluster it came from.
 */
public final class ServerEndpoint {
    private volatile String address;
    public final String clusterName;
    public final String customClusterName;
    private final String[] clusters;

    public ServerEndpoint(String host, String clusterName, String customClusterName) throws Exception {
        if (StringUtils.isEmpty(host)) {
            throw new IllegalArgumentException("no server host");
        }
        this.address = host;
        this.clusterName = clusterName;
        this.customClusterName = customClusterName;
        // The clusters are named by their hosts: the default one, then the one the properties name.
        this.clusters = StringUtils.isEmpty(clusterName) || clusterName.equals(host)
                ? new String[] {host} : new String[] {host, clusterName};
    }

    public final String[] getClusterNames() {
        return clusters;
    }

    /** The custom cluster the properties name, or null. */
    public final String getClusterName() {
        return customClusterName;
    }

    /** The cluster the address is on; an address on none of them gives clusters.length (custom). */
    public final int getClusterIndex() {
        int i = 0;
        while (i < clusters.length && !clusters[i].equals(address)) {
            i++;
        }
        return i;
    }

    public final void setClusterIndex(int index) {
        address = clusters[index];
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
