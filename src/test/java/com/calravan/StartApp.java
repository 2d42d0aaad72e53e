package com.calravan;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import lamp.LampStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Bluetooth on and a lamp stand-in in range: Robolectric
 * creates YNApplication from the manifest, then the launcher MainActivity. Prints the main screen.
 * Not part of the test suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LampStandIn.putInRange(new LampStandIn("Lamp A", "AA:BB:CC:DD:EE:01"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.task.cancel();
        StringBuilder screen = new StringBuilder("Main screen\n  title: ")
                .append(main.main_navigationBar.centerTitleTxt.getText()).append("\n  channels:");
        for (int id : new int[]{R.id.main_ch1Btn, R.id.main_ch2Btn, R.id.main_ch3Btn, R.id.main_ch4Btn,
                R.id.main_ch5Btn, R.id.main_ch6Btn, R.id.main_ch7Btn, R.id.main_ch8Btn}) {
            android.widget.Button ch = main.findViewById(id);
            screen.append(' ').append(ch.getText()).append(ch.isSelected() ? "*" : "");
        }
        screen.append("\n  power: ").append(main.main_openBtn.isSelected() ? "on" : "off")
                .append("\n  white: ").append(main.main_whiteValueTxt.getText())
                .append("\n  yellow: ").append(main.main_yellowValueTxt.getText())
                .append("\n  lamps found: ").append(com.calravan.common.BLE_Tools.YNBleTools.getInstance().deviceList.size());
        System.out.println(screen);
    }
}
