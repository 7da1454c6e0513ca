/*
 * Event carrying a connection flag and a network type code; both fields are public and writable,
 * and the getters only read them.
 */
package com.lorvevia.magictalk.base;

public class NetworkChangedEvent {

    public boolean connected;

    public int netType;

    public NetworkChangedEvent(boolean connected, int netType) {
        this.connected = connected;
        this.netType = netType;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getNetType() {
        return netType;
    }
}
