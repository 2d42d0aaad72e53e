/*
 * Main control screen for a Bluetooth light: eight channel buttons, an on/off button and two
 * vertical sliders (white and yellow) each turn a user action into command bytes built by
 * YNBleTools and sent through its onSendCodeData. State is shared through static YNBleTools
 * fields: isOpen, currentCh (1-based) and deviceStatus, which gates auto-connect. EventBus events
 * flow the other way, pushing a device's reported switch state, channel and slider levels back
 * into the widgets or resetting them. On start the screen begins a scan, then tries to
 * auto-connect after 3 s and again 2 s later while deviceStatus is still 0.
 */
package com.calravan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.yhq.dialog.core.DialogBuilder;

import com.calravan.Event.ConnectEvent;
import com.calravan.Event.DeviceEvent;
import com.calravan.bean.DeviceStatusBean;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.custom_view.NavigationBar;
import com.calravan.custom_view.VerticalSeekBar;
import com.calravan.yn_activity.BaseActivity;
import com.calravan.yn_activity.ColorModelActivity;
import com.calravan.yn_activity.CreateModelActivity;
import com.calravan.yn_activity.DeviceListActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the navigation bar callback so its left, right and center presses open the other
 * screens.
 */
public class MainActivity extends BaseActivity implements NavigationBar.NavigationBarInterface {

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int WRITE_PERMISSION = 2;


    YNBleTools tools;
    NavigationBar main_navigationBar;

    Button main_ch1Btn;
    Button main_ch2Btn;
    Button main_ch3Btn;
    Button main_ch4Btn;
    Button main_ch5Btn;
    Button main_ch6Btn;
    Button main_ch7Btn;
    Button main_ch8Btn;

    ImageButton main_openBtn;
    TextView main_whiteValueTxt;
    TextView main_yellowValueTxt;

    VerticalSeekBar main_whiteSeekBar;
    VerticalSeekBar main_yellowSeekBar;

    /**
     * Last white and yellow levels; every slider command carries both, so moving one slider
     * resends the other's stored level.
     */
    int whiteValue;
    int yellowValue;
    /**
     * Counts onProgress calls for send throttling; it is never reset, so the even/odd pattern
     * carries over from one drag to the next.
     */
    int tapIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds the content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Runtime permission prompts exist only from Android 6.0, and BLE scan results there need
        // location permission, so older versions skip the check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        main_navigationBar = (NavigationBar) findViewById(R.id.main_navigationBar);
        // Routes the bar's presses to onLeftBtnPressed, onRightBtnPressed and onCenterTitlePressed
        // below.
        main_navigationBar.callback = this;

        tools = YNBleTools.getInstance();

        //通道按钮
        main_ch1Btn = (Button) findViewById(R.id.main_ch1Btn);
        // Tags are zero-based indices read back by itemBtnOnClick, which adds 1 for the channel
        // number, so ch1Btn (tag 0) selects channel 1 and ch8Btn (tag 7) channel 8.
        main_ch1Btn.setTag(0);
        main_ch1Btn.setOnClickListener(itemBtnOnClick);

        main_ch2Btn = (Button) findViewById(R.id.main_ch2Btn);
        main_ch2Btn.setTag(1);
        main_ch2Btn.setOnClickListener(itemBtnOnClick);

        main_ch3Btn = (Button) findViewById(R.id.main_ch3Btn);
        main_ch3Btn.setTag(2);
        main_ch3Btn.setOnClickListener(itemBtnOnClick);

        main_ch4Btn = (Button) findViewById(R.id.main_ch4Btn);
        main_ch4Btn.setTag(3);
        main_ch4Btn.setOnClickListener(itemBtnOnClick);

        main_ch5Btn = (Button) findViewById(R.id.main_ch5Btn);
        main_ch5Btn.setTag(4);
        main_ch5Btn.setOnClickListener(itemBtnOnClick);

        main_ch6Btn = (Button) findViewById(R.id.main_ch6Btn);
        main_ch6Btn.setTag(5);
        main_ch6Btn.setOnClickListener(itemBtnOnClick);

        main_ch7Btn = (Button) findViewById(R.id.main_ch7Btn);
        main_ch7Btn.setTag(6);
        main_ch7Btn.setOnClickListener(itemBtnOnClick);

        main_ch8Btn = (Button) findViewById(R.id.main_ch8Btn);
        main_ch8Btn.setTag(7);
        main_ch8Btn.setOnClickListener(itemBtnOnClick);

        //开关按钮
        main_openBtn = (ImageButton) findViewById(R.id.main_openBtn);
        main_openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendData;
                // The shared flag is flipped first and both the button state and the payload
                // follow the new value; for example, isOpen false becomes true, the button is
                // selected and getOpenData(true, currentCh) is sent for the current channel.
                YNBleTools.isOpen = !YNBleTools.isOpen;
                if (YNBleTools.isOpen) {
                    main_openBtn.setSelected(true);
                    sendData = YNBleTools.getOpenData(true,YNBleTools.currentCh);

                } else {
                    main_openBtn.setSelected(false);
                    sendData = YNBleTools.getOpenData(false,YNBleTools.currentCh);

                }
                // getOpenData yields a hex string, so it is converted to bytes before sending;
                // getCodeBySelecteChannel and getWhiteYellowLightMethod return bytes directly.
                byte[] sendByte = YNBleTools.HexString2Bytes(sendData);
                tools.onSendCodeData(sendByte);
            }
        });

        main_whiteValueTxt = (TextView) findViewById(R.id.main_whiteValueTxt);
        main_yellowValueTxt = (TextView) findViewById(R.id.main_yellowValueTxt);


        //进度条
        main_whiteSeekBar = (VerticalSeekBar) findViewById(R.id.main_whiteSeekBar);
        main_whiteSeekBar.setmInnerProgressWidth(100);
        main_whiteSeekBar.setProgress(0);
        main_whiteSeekBar.setSelectColor(Color.WHITE);
        main_whiteSeekBar.setUnSelectColor(R.color.black);

        main_yellowSeekBar = (VerticalSeekBar) findViewById(R.id.main_yellowSeekBar);
        main_yellowSeekBar.setmInnerProgressWidth(100);
        main_yellowSeekBar.setProgress(0);
        main_yellowSeekBar.setSelectColor(0xFFFFF7B8);
        main_yellowSeekBar.setUnSelectColor(R.color.black);

        // One listener serves both sliders and tells them apart by view id.
        main_whiteSeekBar.setOnSlideChangeListener(slideChangeListener);
        main_yellowSeekBar.setOnSlideChangeListener(slideChangeListener);

        // The timer task runs once on the Timer's own thread 3000 ms after this, giving the scan
        // time to find devices before auto-connect is tried.
        tools.onScanDevice();
        // 扫描开始几秒后检查一次自动连接
        new Timer().schedule(task, 3000);

        //注册eventbus
        EventBus.getDefault().register(this);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult){
        if(requestCode == PERMISSION_REQUEST_COARSE_LOCATION){
            // Only the first entry is read, because each request here asks for a single
            // permission; an interrupted request gives none.
            if(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_DENIED){

            }
        }
        if(requestCode == WRITE_PERMISSION){
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED){
                //授权成功

            }else {
                Toast.makeText(this, "You must allow permission write external storage to your mobile device.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shown from onResume whenever Bluetooth is off; the positive button asks the shared client to
     * turn Bluetooth on.
     */
    public void onShowBleTip() {
        DialogBuilder.alertDialog(MainActivity.this).setMessage("请打开蓝牙功能").setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YNBleTools.getInstance().mClient.openBluetooth();
            }
        }).create().show();
    }


    //各种监听函数部分
    /*******************************************button side*********************************************/

    View.OnClickListener itemBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the eight channel buttons use this listener, so the tag is always one of 0..7.
            int currentIndex = (int) v.getTag();
            onDrawBtn(currentIndex);
            // Stored 1-based in shared state; later on/off and slider commands address this
            // channel.
            YNBleTools.currentCh = currentIndex + 1;
            byte[] sendByte = tools.getCodeBySelecteChannel(YNBleTools.currentCh);
            tools.onSendCodeData(sendByte);
        }
    };
    /*******************************************button side*********************************************/

    public void onDrawBtn(int currentIndex) {
        // Selects exactly the button at currentIndex and grays the rest; an index outside 0..7,
        // such as -1 from a reported channel 0, leaves all eight gray.
        int selectColor = getResources().getColor(R.color.orange);
        if (0 == currentIndex) {
            main_ch1Btn.setSelected(true);
            main_ch1Btn.setTextColor(selectColor);
        } else {
            main_ch1Btn.setSelected(false);
            main_ch1Btn.setTextColor(Color.GRAY);
        }

        if (1 == currentIndex) {
            main_ch2Btn.setSelected(true);
            main_ch2Btn.setTextColor(selectColor);
        } else {
            main_ch2Btn.setSelected(false);
            main_ch2Btn.setTextColor(Color.GRAY);
        }

        if (2 == currentIndex) {
            main_ch3Btn.setSelected(true);
            main_ch3Btn.setTextColor(selectColor);
        } else {
            main_ch3Btn.setSelected(false);
            main_ch3Btn.setTextColor(Color.GRAY);
        }

        if (3 == currentIndex) {
            main_ch4Btn.setSelected(true);
            main_ch4Btn.setTextColor(selectColor);
        } else {
            main_ch4Btn.setSelected(false);
            main_ch4Btn.setTextColor(Color.GRAY);
        }

        if (4 == currentIndex) {
            main_ch5Btn.setSelected(true);
            main_ch5Btn.setTextColor(selectColor);
        } else {
            main_ch5Btn.setSelected(false);
            main_ch5Btn.setTextColor(Color.GRAY);
        }

        if (5 == currentIndex) {
            main_ch6Btn.setSelected(true);
            main_ch6Btn.setTextColor(selectColor);
        } else {
            main_ch6Btn.setSelected(false);
            main_ch6Btn.setTextColor(Color.GRAY);
        }

        if (6 == currentIndex) {
            main_ch7Btn.setSelected(true);
            main_ch7Btn.setTextColor(selectColor);
        } else {
            main_ch7Btn.setSelected(false);
            main_ch7Btn.setTextColor(Color.GRAY);
        }

        if (7 == currentIndex) {
            main_ch8Btn.setSelected(true);
            main_ch8Btn.setTextColor(selectColor);
        } else {
            main_ch8Btn.setSelected(false);
            main_ch8Btn.setTextColor(Color.GRAY);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent event){
        int status = event.getStatus();
        // Status 1 carries a DeviceStatusBean snapshot to mirror; status 2 resets the screen;
        // other statuses are ignored.
        if(status == 1){
            DeviceStatusBean bean = event.getBean();
            main_openBtn.setSelected(bean.isOpen);
            YNBleTools.isOpen = bean.isOpen;
            YNBleTools.currentCh = bean.ch;
            // The bean's channel is 1-based like currentCh, so it is shifted to a button index;
            // channel 3 highlights the third button (index 2).
            onDrawBtn(YNBleTools.currentCh - 1);
            // kd32 drives the yellow slider and kd55 the white one; the values that the sliders
            // send are synced too, so dragging one slider keeps the other's level.
            yellowValue = bean.kd32;
            whiteValue = bean.kd55;
            main_yellowSeekBar.setProgress(bean.kd32);
            main_whiteSeekBar.setProgress(bean.kd55);
            main_yellowValueTxt.setText(bean.kd32 +"%");
            main_whiteValueTxt.setText(bean.kd55 +"%");
            // The title shows the name of the device held in tools.currentSearchResult.
            main_navigationBar.centerTitleTxt.setText(tools.currentSearchResult.getName());
            Log.e("==>","set Device name");
        }else if(status == 2){
            // Resets the title, sliders and percentage labels only; isOpen, currentCh and the
            // stored white/yellow levels keep their values.
            main_navigationBar.centerTitleTxt.setText("Device List");
            main_yellowSeekBar.setProgress(0);
            main_whiteSeekBar.setProgress(0);
            main_yellowValueTxt.setText("0%");
            main_whiteValueTxt.setText("0%");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event){
        int eventState = event.getStatus();
        // Status 3 resets the title, 10 starts auto-connect only while deviceStatus is 0, and 11
        // reconnects through onConnectToOldDevice.
        if(eventState == 3){

            main_navigationBar.centerTitleTxt.setText("Device List");
        }else if(eventState == 10){
            if(YNBleTools.deviceStatus == 0){
                tools.onAutoConnect();
            }
        }else if(eventState == 11){
            tools.onConnectToOldDevice();
        }

    }

    /**
     * Created during construction on the main thread without a Looper argument, so it binds to the
     * main Looper and runs message 0 there; message 0 repeats the auto-connect attempt while
     * deviceStatus is still 0.
     */
    Handler checkHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(YNBleTools.deviceStatus == 0){
                        tools.onAutoConnect();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * If nothing is connected 3 s after onCreate, tries auto-connect, then a helper thread waits
     * 2000 ms and posts message 0 to checkHandler, giving a second attempt about 5 s after the
     * scan began.
     */
    TimerTask task = new TimerTask(){
        @Override
        public void run() {
            if(YNBleTools.deviceStatus == 0){
                tools.onAutoConnect();
                //2秒后再检测一次是否连接上

                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            Log.e("==>", "延迟执行");
                            Message msg = new Message();
                            msg.what = 0;
                            checkHandler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, so the Bluetooth prompt can reappear each
        // time while it stays off.
        if(!tools.mClient.isBluetoothOpened()){
            onShowBleTip();

        }

        // Re-reads the shared switch flag, which the buttons and device events here can change.
        main_openBtn.setSelected(YNBleTools.isOpen);
    }


    //各种点击监听函数部分
    /*******************************************set method side*********************************************/

    //        seekbar控制类；
    VerticalSeekBar.SlideChangeListener slideChangeListener = new VerticalSeekBar.SlideChangeListener() {
        @Override
        public void onStart(VerticalSeekBar slideView, int progress) {
            // Only the touched slider's stored level and label change; the other keeps its stored
            // value for the combined command.
            int id = slideView.getId();
            switch (id) {
                case R.id.main_whiteSeekBar:
                    whiteValue = progress;
                    main_whiteValueTxt.setText(progress + "%");
                    break;
                case R.id.main_yellowSeekBar:
                    yellowValue = progress;
                    main_yellowValueTxt.setText(progress + "%");
                    break;
            }
//                已连接且开关未开时，自动打开
            if (YNBleTools.deviceStatus == 1 && !main_openBtn.isSelected()) {
                main_openBtn.setSelected(true);
                YNBleTools.isOpen = true;
            }
//                组合数据
            byte[] sendStr = YNBleTools.getWhiteYellowLightMethod(true, YNBleTools.currentCh, yellowValue, whiteValue);
            tools.onSendCodeData(sendStr);
        }

        @Override
        public void onProgress(VerticalSeekBar slideView, int progress) {
            int id = slideView.getId();
            switch (id) {
                case R.id.main_whiteSeekBar:
                    whiteValue = progress;
                    main_whiteValueTxt.setText(progress + "%");
                    break;
                case R.id.main_yellowSeekBar:
                    yellowValue = progress;
                    main_yellowValueTxt.setText(progress + "%");
                    break;
            }
            byte[] sendStr = YNBleTools.getWhiteYellowLightMethod(true, YNBleTools.currentCh, yellowValue, whiteValue);
            // Moves are counted and only even counts are sent, halving traffic: moves 1, 2, 3, 4
            // send on 2 and 4. Label and stored level still update on every move.
            tapIndex++;
            // 拖动时每两次才发送一次
            if (tapIndex % 2 == 0) {
                // The auto-on check here runs only on sent moves, alongside the send.
                if (YNBleTools.deviceStatus == 1 && !main_openBtn.isSelected()) {
                    main_openBtn.setSelected(true);
                    YNBleTools.isOpen = true;
                }
                tools.onSendCodeData(sendStr);
            }
        }

        @Override
        public void onStop(VerticalSeekBar slideView, int progress) {
            int id = slideView.getId();
            switch (id) {
                case R.id.main_whiteSeekBar:
                    whiteValue = progress;
                    main_whiteValueTxt.setText(progress + "%");
                    break;
                case R.id.main_yellowSeekBar:
                    yellowValue = progress;
                    main_yellowValueTxt.setText(progress + "%");
                    break;
            }
            byte[] sendStr = YNBleTools.getWhiteYellowLightMethod(true, YNBleTools.currentCh, yellowValue, whiteValue);
            // Sent regardless of tapIndex, so the final position reaches the device even when the
            // last onProgress was skipped.
            tools.onSendCodeData(sendStr);
        }
    };

    /*******************************************set method side*********************************************/


    @Override
    public void onLeftBtnPressed() {
        // Left bar button opens CreateModelActivity on top of this screen.
        startActivity(new Intent(MainActivity.this,CreateModelActivity.class));
    }

    @Override
    public void onRightBtnPressed() {
        // Right bar button opens ColorModelActivity.
        startActivity(new Intent(MainActivity.this,ColorModelActivity.class));
    }

    @Override
    public void onCenterTitlePressed() {
        // Tapping the title, which shows the connected device's name or "Device List", opens
        // DeviceListActivity.
        startActivity(new Intent(MainActivity.this, DeviceListActivity.class));
    }
}
