/*
 * Replacement for the com.inuker BLE library's client, which no registry here serves. Bluetooth
 * on and off go through android.bluetooth.BluetoothAdapter; search, connect, disconnect, write
 * and notify reach the lamp stand-ins (lamp.LampStandIn) that are in range, in this process.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchResponse;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import lamp.LampStandIn;

public class BluetoothClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleConnectStatusListener> statusListeners = new ConcurrentHashMap<>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    public boolean openBluetooth() {
        return adapter() != null && adapter().enable();
    }

    /**
     * Reports each lamp in range later on the main thread, as a scan does; nothing while
     * Bluetooth is off.
     */
    public void search(final SearchResponse response) {
        // Only onDeviceFounded is called in this stub. The library's SearchResponse also gets
        // onSearchStarted and, when the scan ends, onSearchStopped, which never come here.
        if (!isBluetoothOpened()) {
            return;
        }
        for (final LampStandIn lamp : LampStandIn.inRange()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.onDeviceFounded(new SearchResult(lamp.name, lamp.address));
                }
            });
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    public void connect(final String mac, BleConnectResponse response) {
        LampStandIn lamp = LampStandIn.find(mac);
        if (lamp == null || !isBluetoothOpened()) {
            response.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        lamp.link(new Runnable() {
            @Override
            public void run() {
                reportStatus(mac, Constants.STATUS_DISCONNECTED);
            }
        });
        // Here the result arrives before connect returns, while the library connects
        // asynchronously and answers later.
        response.onResponse(Constants.REQUEST_SUCCESS);
        reportStatus(mac, Constants.STATUS_CONNECTED);
    }

    public void disconnect(String mac) {
        LampStandIn lamp = LampStandIn.find(mac);
        if (lamp != null && lamp.isLinked()) {
            lamp.unlink();
            reportStatus(mac, Constants.STATUS_DISCONNECTED);
        }
    }

    private void reportStatus(String mac, int status) {
        BleConnectStatusListener listener = statusListeners.get(mac);
        if (listener != null) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /**
     * Writes a frame to a connected lamp; a lamp that is not connected gets nothing.
     */
    public void write(String mac, byte[] value) {
        LampStandIn lamp = LampStandIn.find(mac);
        if (lamp != null && lamp.isLinked()) {
            lamp.receive(value);
        }
    }

    public void notify(String mac, final BleNotifyResponse response) {
        LampStandIn lamp = LampStandIn.find(mac);
        if (lamp != null) {
            lamp.setNotifier(new Consumer<byte[]>() {
                @Override
                public void accept(byte[] value) {
                    response.onNotify(value);
                }
            });
        }
    }
}
