package com.opera.max.interop.vpn;

import java.util.Collection;

/**
 * What the app tells the running VPN; NativeVpnRuntime passes each call to the native loop.
 */
public interface VpnCallback {
    boolean isAllowed(int uid);

    void reconnect();

    void updateAppPorts(String host, int[] value);

    void updateHostList(Collection value);

    void clearDirectHosts();

    void onUidChanged();

    int getVpnPort(boolean directMode);

    void updateDirectMode();

    void setBoolOption(boolean bool);

    void setIntOption(int integer);

    void setDirectHost(String host);

    void setTurboServer(String server);

    void setDirectFlag(boolean direct);

    void setPortOption(int value);

    void setPort(int value);

    void sendConfig();
}
