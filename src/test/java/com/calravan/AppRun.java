package com.calravan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.calravan.common.BLE_Tools.LightControl;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.yn_activity.CreateModelActivity;
import com.calravan.yn_activity.DeviceListActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lamp.LampStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Test base: Robolectric starts the app from its manifest; each test begins as a fresh process
 * would, with Bluetooth on and one lamp stand-in in range.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    protected LampStandIn lamp;
    private final List<MainActivity> mains = new ArrayList<>();

    @Before
    public void lampInRange() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LampStandIn.clearRange();
        restartProcess();
        lamp = new LampStandIn("Lamp A", "AA:BB:CC:DD:EE:01");
        LampStandIn.putInRange(lamp);
    }

    /** Clears what a process keeps in memory; stored rows and preferences stay. */
    protected void restartProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (LampStandIn inRange : LampStandIn.inRange()) {
            inRange.unlink();
        }
        YNBleTools.isOpen = false;
        YNBleTools.currentCh = 1;
        YNBleTools.deviceStatus = 0;
        YNBleTools.MAC = "";
        YNBleTools.getInstance().currentSearchResult = null;
        YNBleTools.getInstance().deviceList.clear();
        LightControl.runStatus = 0;
    }

    @After
    public void stopRuns() {
        for (MainActivity main : mains) {
            main.task.cancel();
        }
        LightControl.runTime = 0;
        LightControl.smallLoopTimes = 0;
        LightControl.bigLoopTimes = 0;
    }

    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mains.add(main);
        idle();
        return main;
    }

    /** Opens the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Connects the lamp by a tap in the device list; returns the main screen. */
    protected MainActivity startConnected() throws Exception {
        MainActivity main = startMain();
        main.main_navigationBar.bar_centerBtn.performClick();
        DeviceListActivity list = next(main);
        ((ListView) list.findViewById(R.id.deviceListView)).performItemClick(null, 0, 0);
        idle();
        return main;
    }

    protected CreateModelActivity openModes(MainActivity main) throws Exception {
        main.main_navigationBar.leftBtn.performClick();
        return next(main);
    }

    /** Taps a mode on the modes screen: its steps screen opens. */
    protected <T extends Activity> T openSteps(Activity modes, int row) throws Exception {
        ((ListView) modes.findViewById(R.id.createModelListView)).performItemClick(null, row, 0);
        return next(modes);
    }

    /** Turns a number picker to {@code value} as a user's scroll does, listener included. */
    protected static void pick(NumberPicker picker, int value) throws Exception {
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(picker, value, true);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }
}
