/*
 * Sets up the app when the process starts: it initialises LitePal, keeps itself as the static
 * context, starts BLE through YNBleTools and creates the database. On the first run only, it seeds
 * the database through AppDBDataTools, with a flag in SharedPreferences recording that this has
 * happened. It also offers a helper that turns a hex string into bytes.
 */
package com.calravan.tools;

import android.app.Application;

import com.calravan.common.BLE_Tools.AppDBDataTools;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.utils.SharedPreferencesHelper;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class YNApplication extends Application {

    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        //数据库使用
        LitePal.initialize(this);
        // Set after LitePal and before BLE start-up, so getContext returns null until onCreate has
        // reached this point.
        sInstance = this;
        //初始化BLE
        YNBleTools.getInstance().initBLE(this);
        //创建数据库
        Connector.getDatabase();

        //判断程序是否为第一次安装，如果是，将数据存入数据库中,表里新增四条数据
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this, "firstRun");
        String firstRun = (String) helper.getSharedPreference("first_run", "");
        // An empty default means the key was never written; "run_ok" is stored after onSetData
        // whether or not its steps succeeded, so seeding is tried only once.
        if (firstRun == null || firstRun.length() == 0) {
            //第一次运行
            onSetData();
            helper.put("first_run", "run_ok");
        }
    }

    /**
     * Each seeding step runs only if the one before returned true, with a 200 ms sleep between
     * them on the calling thread, which is the main thread when called from onCreate.
     */
    public void onSetData() {
        //Flash
        boolean flashFlag = AppDBDataTools.onSetFlashData();
        if (flashFlag) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //Light
            boolean lightFlag = AppDBDataTools.onToLightData();
            if (lightFlag) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //Dark
                boolean darkFlag = AppDBDataTools.onToDarkData();
                if (darkFlag) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //Normal
                    AppDBDataTools.onToNormalData();
                }
            }
        }
    }


    /**
     * Reads two hex digits per byte: "0aFF" gives {0x0A, (byte)0xFF = -1}; an odd final character
     * is dropped, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] toBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }

    public static Application getContext() {
        return sInstance;
    }
}
