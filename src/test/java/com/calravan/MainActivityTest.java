/*
 * Tests of the main screen against a LampStandIn that records each frame it is sent as hex text
 * and keeps a per-channel state. They cover channel and power buttons, the yellow and white
 * sliders, connecting and disconnecting from the device list, an interrupted permission request,
 * reconnection after a restart or a lost link, the Bluetooth prompt and the frame builders. Each
 * test starts from AppRun's fresh state, so results come from the order of taps and events within
 * the test.
 */
package com.calravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.yn_activity.DeviceListActivity;

import java.util.List;

import lamp.LampStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppRun {

    private static String last(LampStandIn lamp) {
        List<String> frames = lamp.received();
        // Throws if the lamp has received nothing, so a test that expects a frame fails loudly.
        return frames.get(frames.size() - 1);
    }

    private static void touch(View view, int action, float y) {
        // The x position is the view's horizontal centre; only y picks the level.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a slider to {@code level}: down, two moves, up. */
    private static void drag(View slider, int level) {
        // The inverse of VerticalSeekBar's mapping: level 30 on a 200-pixel bar gives y 140, and
        // (200 - 140) * 100 / 200 returns 30.
        float y = slider.getHeight() * (100 - level) / 100f;
        touch(slider, MotionEvent.ACTION_DOWN, y);
        touch(slider, MotionEvent.ACTION_MOVE, y);
        touch(slider, MotionEvent.ACTION_MOVE, y);
        touch(slider, MotionEvent.ACTION_UP, y);
    }

    @Test
    public void channelButtonHighlightsAndSelectsTheChannel() throws Exception {
        MainActivity main = startConnected();
        main.main_ch3Btn.performClick();
        assertTrue(main.main_ch3Btn.isSelected());
        assertFalse(main.main_ch1Btn.isSelected());
        // AA 02 03 selects channel 3.
        assertEquals("AA0203", last(lamp));
        assertEquals(3, lamp.channel);
    }

    @Test
    public void powerButtonSwitchesTheCurrentChannel() throws Exception {
        MainActivity main = startConnected();
        main.main_ch2Btn.performClick();
        main.main_openBtn.performClick();
        assertTrue(main.main_openBtn.isSelected());
        // AA 01 02 01 switches channel 2 on.
        assertEquals("AA010201", last(lamp));
        assertTrue(lamp.open[2]);
        main.main_openBtn.performClick();
        assertFalse(main.main_openBtn.isSelected());
        assertFalse(lamp.open[2]);
    }

    @Test
    public void slidersShowPercentAndSendYellowAsKd32AndWhiteAsKd55() throws Exception {
        MainActivity main = startConnected();
        int before = lamp.received().size();
        drag(main.main_yellowSeekBar, 30);
        // down, every second move and the release send: three frames for two moves
        assertEquals(before + 3, lamp.received().size());
        drag(main.main_whiteSeekBar, 70);
        assertEquals("30%", main.main_yellowValueTxt.getText().toString());
        assertEquals("70%", main.main_whiteValueTxt.getText().toString());
        // AA 03 01 01 1E 46 is channel 1, on, yellow 0x1E = 30, white 0x46 = 70; the white drag's
        // frame also carries the yellow level set earlier.
        assertEquals("AA0301011E46", last(lamp));
        assertEquals(30, lamp.kd32[1]);
        assertEquals(70, lamp.kd55[1]);
        // the lamp was off: the drag turned the power button on
        assertTrue(main.main_openBtn.isSelected());
        assertTrue(lamp.open[1]);
    }

    @Test
    public void sliderMapsTopMiddleAndBottomToLevels() {
        MainActivity main = startMain();
        View bar = main.main_whiteSeekBar;
        // No lamp is connected here, so the label follows the slider on its own; y -40 and height
        // + 40 check the clamp to 100 and 0, and half the height gives 50.
        int[][] yToLevel = {{0, 100}, {bar.getHeight() / 2, 50}, {bar.getHeight(), 0}, {-40, 100}, {bar.getHeight() + 40, 0}};
        for (int[] c : yToLevel) {
            touch(bar, MotionEvent.ACTION_DOWN, c[0]);
            assertEquals(c[1] + "%", main.main_whiteValueTxt.getText().toString());
        }
    }

    @Test
    public void deviceListConnectsShowsTheLampStateAndDisconnects() throws Exception {
        lamp.channel = 4;
        lamp.open[4] = true;
        lamp.kd32[4] = 25;
        lamp.kd55[4] = 60;
        MainActivity main = startMain();
        main.main_navigationBar.bar_centerBtn.performClick();
        DeviceListActivity list = next(main);
        ListView rows = list.findViewById(R.id.deviceListView);
        assertEquals(1, rows.getCount());

        rows.performItemClick(null, 0, 0);
        idle();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Lamp A", ((TextView) row.findViewById(R.id.device_list_nameTxt)).getText().toString());
        assertEquals("已连接", ((TextView) row.findViewById(R.id.device_list_statusTxt)).getText().toString());
        assertEquals("Lamp A", main.main_navigationBar.centerTitleTxt.getText().toString());
        assertTrue(main.main_ch4Btn.isSelected());
        assertTrue(main.main_openBtn.isSelected());
        assertEquals("25%", main.main_yellowValueTxt.getText().toString());
        assertEquals("60%", main.main_whiteValueTxt.getText().toString());
        // dragging one slider keeps the lamp's level of the other
        drag(main.main_whiteSeekBar, 70);
        // Yellow 0x19 = 25 is the level the lamp reported on connect; white 0x46 = 70 is the new
        // drag.
        assertEquals("AA0304011946", last(lamp));

        // A tap on the connected row disconnects it.
        rows.performItemClick(null, 0, 0);
        idle();
        assertFalse(lamp.isLinked());
        assertEquals("蓝牙已断开连接", ShadowToast.getTextOfLatestToast());
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("", ((TextView) row.findViewById(R.id.device_list_statusTxt)).getText().toString());
        assertEquals("Device List", main.main_navigationBar.centerTitleTxt.getText().toString());
        // The disconnect resets the white slider's label to 0%.
        assertEquals("0%", main.main_whiteValueTxt.getText().toString());

        // after the user's disconnect nothing is sent and a found lamp is not connected by itself
        int frames = lamp.received().size();
        main.main_openBtn.performClick();
        // Posting ConnectEvent 10 directly acts as a scan finding the lamp again; neither this nor
        // the power tap may reach it.
        main.onConnectEvent(new com.calravan.Event.ConnectEvent(lamp.address, 10));
        assertEquals(frames, lamp.received().size());
        assertFalse(lamp.isLinked());
    }

    @Test
    public void interruptedLocationRequestGivesNoResultsAndNoCrash() {
        MainActivity main = startMain();
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        // Empty arrays are what Android delivers when a permission request is interrupted.
        main.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertFalse(main.isFinishing());
    }

    @Test
    public void nothingIsSentBeforeALampIsConnected() {
        MainActivity main = startMain();
        main.main_ch2Btn.performClick();
        main.main_openBtn.performClick();
        assertTrue(lamp.received().isEmpty());
    }

    @Test
    public void rememberedLampIsConnectedAgainAfterARestartAndAfterADrop() throws Exception {
        startConnected();
        LampStandIn other = new LampStandIn("Lamp B", "AA:BB:CC:DD:EE:02");
        // Lamp B is put first in range so a scan meets it first; only the remembered address may
        // be connected.
        LampStandIn.inRange().add(0, other);
        restartProcess();

        startMain();
        assertTrue(lamp.isLinked());
        assertFalse(other.isLinked());
        assertEquals(lamp.address, YNBleTools.MAC);

        // The drop goes through the ConnectEvent 11 path, which must link again and bring
        // deviceStatus back to 1.
        lamp.dropLink();
        idle();
        assertTrue(lamp.isLinked());
        assertEquals(1, YNBleTools.deviceStatus);
    }

    @Test
    public void timerConnectsTheRememberedLampWhenTheScanFindsNothingNew() throws Exception {
        startConnected();
        // With the lamp out of range the drop leaves the link down and deviceStatus at 0. No
        // restartProcess runs, so deviceList still holds the lamp and a new scan reports nothing
        // new.
        LampStandIn.clearRange();
        lamp.dropLink();
        idle();
        assertEquals(0, YNBleTools.deviceStatus);
        LampStandIn.putInRange(lamp);

        startMain();
        assertFalse(lamp.isLinked());
        // The timer runs on another thread, so this polls up to 800 times with 25 ms sleeps, about
        // 20 seconds, idling the main looper each time.
        waitUntil("the timer's auto-connect", lamp::isLinked);
    }

    @Test
    public void bluetoothOffPromptTurnsItOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开蓝牙功能", shadowOf(dialog).getMessage().toString());
        // The prompt's positive button must switch the adapter on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void frameBuildersFollowTheLampFormat() {
        // getOpenData returns text while the other builders return bytes, hence byteToHexString;
        // the values read 0x1E = 30, 0x64 = 100, 0x63 = 99, 0x0A = 10.
        assertEquals("AA010801", YNBleTools.getOpenData(true, 8));
        assertEquals("AA010100", YNBleTools.getOpenData(false, 1));
        assertEquals("AA0205", YNBleTools.byteToHexString(YNBleTools.getInstance().getCodeBySelecteChannel(5)));
        assertEquals("AA0302001E64", YNBleTools.byteToHexString(YNBleTools.getWhiteYellowLightMethod(false, 2, 30, 100)));
        assertEquals("AA040701630A00", YNBleTools.byteToHexString(YNBleTools.getRGBCodeMethod(true, 7, 99, 10, 0)));
    }
}
