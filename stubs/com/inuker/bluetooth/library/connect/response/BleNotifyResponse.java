/*
 * Replacement for the com.inuker BLE library's notification callback.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleNotifyResponse {

    void onNotify(byte[] value);
}
