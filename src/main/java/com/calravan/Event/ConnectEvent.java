package com.calravan.Event;

/**
 * Posted by YNBleTools. status: 1 connected, 3 disconnected by the user, 10 a new device was
 * found, 11 the link dropped while connected.
 */
public class ConnectEvent {

    private String mac;
    private int status;

    public ConnectEvent(String mac, int status) {
        this.mac = mac;
        this.status = status;
    }

    public String getMac() {
        return mac;
    }

    public int getStatus() {
        return status;
    }
}
