/*
 * A process-wide singleton around a BluetoothClient; initBLE must run first, since it sets mClient
 * and the context used for preferences. A scan adds each new result to deviceList and posts
 * ConnectEvent 10. OnConnectToMac registers the status listener, connects, and on success records
 * MAC, sets deviceStatus to 1, stores the address, subscribes to notifications and posts
 * ConnectEvent 1. The static fields are shared with the rest of the app, and deviceStatus decides
 * both which events a link loss posts and whether frames are written. Frames are built as hex
 * text, AA, a command byte, the channel and one byte per value, then turned into bytes.
 */
package com.calravan.common.BLE_Tools;

import android.content.Context;

import com.calravan.Event.ConnectEvent;
import com.calravan.Event.DeviceEvent;
import com.calravan.bean.DeviceStatusBean;
import com.calravan.tools.YNApplication;
import com.calravan.utils.SharedPreferencesHelper;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchResponse;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * BLE 单例: 搜索、连接灯控器, 组合并发送指令帧, 解析灯控器返回的状态。
 * 帧为十六进制: AA 命令 通道(1..8) ...; 开关 01/00, 亮度 0..100 各占一个字节。
 */
public class YNBleTools {

    //当前通道的开关
    public static boolean isOpen;
    //当前通道 1..8
    public static int currentCh = 1;
    //0 未连接 1 已连接 2 用户断开
    public static int deviceStatus = 0;
    //已连接设备的地址, 无则 ""
    public static String MAC = "";

    public BluetoothClient mClient;
    public SearchResult currentSearchResult;
    // Filled by the scan on the main thread and read by the auto-connect timer thread.
    public List<SearchResult> deviceList = new CopyOnWriteArrayList<>();

    Context context;

    private static final YNBleTools instance = new YNBleTools();

    private YNBleTools() {}

    public static YNBleTools getInstance() {
        return instance;
    }

    public void initBLE(Context context) {
        this.context = context;
        mClient = new BluetoothClient(context);
    }

    /**
     * 搜索设备, 每个新设备加入 deviceList 并发送 ConnectEvent 10
     */
    public void onScanDevice() {
        mClient.search(new SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult device) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                    EventBus.getDefault().post(new ConnectEvent(device.getAddress(), 10));
                }
            }
        });
    }

    public void OnConnectToMac(final SearchResult result) {
        final String mac = result.getAddress();
        // Registered per address before connecting; this listener is what turns a later link loss
        // into ConnectEvent 3 or 11.
        mClient.registerConnectStatusListener(mac, connectStatusListener);
        mClient.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                // A failed connect changes no state and posts nothing, so MAC and deviceStatus
                // keep their previous values.
                if (code != Constants.REQUEST_SUCCESS) {
                    return;
                }
                currentSearchResult = result;
                MAC = mac;
                deviceStatus = 1;
                //记住最后连接的设备, 下次自动连接
                new SharedPreferencesHelper(context, "ble_device").put("last_mac", mac);
                // Without this subscription notifyResponse receives no state frames and no
                // DeviceEvent 1 is ever posted.
                mClient.notify(mac, notifyResponse);
                EventBus.getDefault().post(new ConnectEvent(mac, 1));
            }
        });
    }

    public void OnDisconnectToMac() {
        // This call does not touch deviceStatus; the listener posts the user-disconnect events
        // only if the caller has already set deviceStatus to 2.
        mClient.disconnect(MAC);
    }

    /**
     * 连接上次使用的设备, 前提是它已被搜索到
     */
    public void onAutoConnect() {
        // Only a result already in deviceList can match; if the scan has not yet found the stored
        // address, nothing happens and a later call must try again.
        String lastMac = (String) new SharedPreferencesHelper(context, "ble_device").getSharedPreference("last_mac", "");
        for (SearchResult result : deviceList) {
            if (result.getAddress().equals(lastMac)) {
                OnConnectToMac(result);
                return;
            }
        }
    }

    public void onConnectToOldDevice() {
        if (currentSearchResult != null) {
            OnConnectToMac(currentSearchResult);
        }
    }

    BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status != Constants.STATUS_DISCONNECTED) {
                return;
            }
            // With deviceStatus 0 a link loss posts nothing. With 2 the status stays 2, which also
            // keeps onSendCodeData from writing.
            if (deviceStatus == 2) {
                //用户主动断开
                EventBus.getDefault().post(new ConnectEvent(mac, 3));
                EventBus.getDefault().post(new DeviceEvent(2, "断开连接", null));
            } else if (deviceStatus == 1) {
                //意外断开, 由 ConnectEvent 11 重连
                deviceStatus = 0;
                EventBus.getDefault().post(new ConnectEvent(mac, 11));
            }
        }
    };

    /**
     * 设备返回状态: AA 05 ch open kd32 kd55
     */
    BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(byte[] value) {
            // Example: AA 05 04 01 19 3C gives channel 4, open, kd32 25 and kd55 60. Shorter
            // frames or other headers are ignored; masking with 0xFF keeps bytes above 0x7F
            // positive.
            if (value.length < 6 || value[0] != (byte) 0xAA || value[1] != 0x05) {
                return;
            }
            DeviceStatusBean bean = new DeviceStatusBean();
            bean.ch = value[2] & 0xFF;
            // Only the byte value 1 counts as open; any other value reads as closed.
            bean.isOpen = value[3] == 1;
            bean.kd32 = value[4] & 0xFF;
            bean.kd55 = value[5] & 0xFF;
            EventBus.getDefault().post(new DeviceEvent(1, byteToHexString(value), bean));
        }
    };

    //查询设备状态
    public void onGetBlueToothData(String mac) {
        // The query frame carries no channel and goes straight to the client, without the
        // deviceStatus check that onSendCodeData makes.
        mClient.write(mac, HexString2Bytes("AA05"));
    }

    //未连接时不发送
    public void onSendCodeData(byte[] data) {
        // Writes to MAC, the address of the last successful connect.
        if (deviceStatus == 1) {
            mClient.write(MAC, data);
        }
    }

    public void onSendColorDataMethod(int ch, int r, int g, int b) {
        // The power byte is always 01 here.
        onSendCodeData(getRGBCodeMethod(true, ch, r, g, b));
    }

    /*******************************************指令帧*********************************************/

    //开关: AA 01 ch open
    public static String getOpenData(boolean open, int ch) {
        // Unlike the other builders this returns hex text, which callers must pass through
        // HexString2Bytes. Example: open on channel 8 gives "AA010801".
        return "AA01" + toHex(ch) + openHex(open);
    }

    //选择通道: AA 02 ch
    public byte[] getCodeBySelecteChannel(int ch) {
        return HexString2Bytes("AA02" + toHex(ch));
    }

    //黄白光: AA 03 ch open kd32(黄) kd55(白)
    public static byte[] getWhiteYellowLightMethod(boolean open, int ch, int kd32, int kd55) {
        return HexString2Bytes("AA03" + toHex(ch) + openHex(open) + toHex(kd32) + toHex(kd55));
    }

    //RGB: AA 04 ch open r g b
    public static byte[] getRGBCodeMethod(boolean open, int ch, int r, int g, int b) {
        // Example: open, channel 7, r 99, g 10, b 0 gives AA 04 07 01 63 0A 00.
        return HexString2Bytes("AA04" + toHex(ch) + openHex(open) + toHex(r) + toHex(g) + toHex(b));
    }

    public static byte[] HexString2Bytes(String hex) {
        return YNApplication.toBytes(hex);
    }

    public static String byteToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(toHex(b));
        }
        return builder.toString();
    }

    private static String openHex(boolean open) {
        return open ? "01" : "00";
    }

    private static String toHex(int value) {
        // Only the low byte is kept: 256 becomes "00" and the sign-extended byte -1 becomes "FF".
        // A value above 255 wraps without error, so callers keep levels in 0..100 and channels in
        // 1..8.
        return String.format("%02X", value & 0xFF);
    }
}
