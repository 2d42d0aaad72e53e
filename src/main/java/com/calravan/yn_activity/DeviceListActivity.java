/*
 * Lists Bluetooth devices found by the shared YNBleTools singleton, starts a scan, and connects to
 * or disconnects from a device when its row is tapped. Results come back as ConnectEvent posts on
 * the main thread. Status 1 marks a connection and then requests data from the connected MAC,
 * status 3 marks a disconnect, and status 10 swaps in the singleton's latest device list. After
 * any change, notifyDataSetChanged redraws the rows.
 */
package com.calravan.yn_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.inuker.bluetooth.library.search.SearchResult;
import com.calravan.Event.ConnectEvent;
import com.calravan.R;
import com.calravan.adapter.DeviceListAdapter;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.custom_view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActivity implements NavigationBar.NavigationBarInterface {

    NavigationBar deviceListBar;
    ListView deviceListView;
    DeviceListAdapter listAdapter;

    /**
     * When the singleton already has devices, this is the same list object as
     * YNBleTools.deviceList, not a copy.
     */
    private List<SearchResult> deviceList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        deviceListBar = (NavigationBar)findViewById(R.id.deviceListBar);
        deviceListBar.centerTitleTxt.setText("Device List");
        deviceListBar.callback = this;

        deviceListView = (ListView)findViewById(R.id.deviceListView);

        // The adapter is given the current MAC, so the connected device can be shown among the
        // rows.
        if (YNBleTools.getInstance().deviceList.size() != 0) {
            deviceList = YNBleTools.getInstance().deviceList;
        } else {
            deviceList = new ArrayList<>();
        }

        listAdapter = new DeviceListAdapter(DeviceListActivity.this, deviceList, YNBleTools.MAC);
        deviceListView.setAdapter(listAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Three cases: with no current device, tapping connects; tapping another device
                // connects to it; tapping the current device disconnects.
                SearchResult result = deviceList.get(i);
                if (YNBleTools.getInstance().currentSearchResult == null) {
                    YNBleTools.getInstance().OnConnectToMac(result);
                } else {
                    if (!YNBleTools.getInstance().currentSearchResult.equals(result)) {
                        // 连接其他模块 连接成功后 回调
                        YNBleTools.getInstance().OnConnectToMac(result);
                    } else {
                        // Here deviceStatus is set to 2 and the current result and MAC are cleared
                        // before the rows are redrawn, so no row stays marked as connected.
                        YNBleTools.deviceStatus = 2;
                        YNBleTools.getInstance().OnDisconnectToMac();
                        YNBleTools.getInstance().currentSearchResult = null;
                        YNBleTools.MAC = "";
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The scan starts only after the adapter and click listener are in place; its updates
        // arrive later as status 10 events.
        YNBleTools.getInstance().onScanDevice();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        int status = event.getStatus();
        if (status == 1) {
            // 连接成功
            Toast.makeText(DeviceListActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
            listAdapter.notifyDataSetChanged();
            // This uses the MAC as it stands after the connection reported by this event.
            YNBleTools.getInstance().onGetBlueToothData(YNBleTools.MAC);
        } else if (status == 3) {
            listAdapter.notifyDataSetChanged();
            Toast.makeText(DeviceListActivity.this, "蓝牙已断开连接", Toast.LENGTH_SHORT).show();
        } else if (status == 10) {
            // 重新设置值
            deviceList = YNBleTools.getInstance().deviceList;
            listAdapter.setAdapterList(deviceList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same as the status 10 event: it resyncs the list from the singleton and redraws it.
     */
    public void onDeviceSearchMethod() {
        deviceList = YNBleTools.getInstance().deviceList;
        listAdapter.setAdapterList(deviceList);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCenterTitlePressed() {

    }

    @Override
    public void onLeftBtnPressed() {
        // 返回按钮 close
        finish();
    }

    @Override
    public void onRightBtnPressed() {

    }
}
