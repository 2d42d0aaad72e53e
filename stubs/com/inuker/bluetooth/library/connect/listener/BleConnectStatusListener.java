/*
 * Replacement for the com.inuker BLE library's link listener; status is Constants.STATUS_*.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {

    void onConnectStatusChanged(String mac, int status);
}
