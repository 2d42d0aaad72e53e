/*
 * Replacement for the com.inuker BLE library's connect callback; code is Constants.REQUEST_*.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse {

    void onResponse(int code);
}
