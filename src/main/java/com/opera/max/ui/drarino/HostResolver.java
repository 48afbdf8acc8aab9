/*
 * Resolves one host name when run and keeps the address. getResolved gives null if the lookup
 * failed or has not finished.
 */
package com.opera.max.ui.drarino;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolver implements Runnable {
    private final String host;
    private InetAddress resolved;

    public HostResolver(String host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            resolved = InetAddress.getByName(host);
        } catch (UnknownHostException e) {}
    }

    public final InetAddress getResolved() {
        return resolved;
    }
}
