package com.calravan.yn_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calravan.AppRun;
import com.calravan.MainActivity;
import com.calravan.R;
import com.calravan.custom_view.NavigationBar;

import java.util.List;

import org.junit.Test;

public class ColorModelActivityTest extends AppRun {

    /**
     * Clicks the main screen's navigation bar right button and returns the activity that click
     * started, through the inherited next helper.
     */
    private ColorModelActivity openColor(MainActivity main) throws Exception {
        ((NavigationBar) main.findViewById(R.id.main_navigationBar)).rightBtn.performClick();
        return next(main);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has down time 0 and no meta state. It is recycled after dispatch because
        // MotionEvent.obtain draws from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the wheel at {@code degrees}, far outside it, so the point on the rim is picked. */
    private static void touchRim(View wheel, int action, double degrees) {
        double a = Math.toRadians(degrees);
        // Example: at 90 degrees the point is 1000 px below the centre. Angles grow clockwise
        // because screen y points down.
        touch(wheel, action, (float) (wheel.getWidth() / 2.0 + 1000 * Math.cos(a)), (float) (wheel.getHeight() / 2.0 + 1000 * Math.sin(a)));
    }

    private static String labels(ColorModelActivity color) {
        return color.color_model_redTxt.getText() + " " + color.color_model_greenTxt.getText() + " " + color.color_model_blueTxt.getText();
    }

    @Test
    public void wheelCentreIsWhiteAndItsRimIsThePureHueAtThatAngle() throws Exception {
        ColorModelActivity color = openColor(startMain());
        View wheel = color.color_model_colorPicker;
        // The wheel's centre gives white at full level, 99 on each channel, which is also the top
        // value a rim hue reaches.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        assertEquals("R:99 G:99 B:99", labels(color));
        // The expected hues are taken every 60 degrees clockwise from the right-hand point: red,
        // yellow, green, cyan, blue, magenta.
        String[] hues = {"R:99 G:0 B:0", "R:99 G:99 B:0", "R:0 G:99 B:0", "R:0 G:99 B:99", "R:0 G:0 B:99", "R:99 G:0 B:99"};
        for (int i = 0; i < hues.length; i++) {
            touchRim(wheel, MotionEvent.ACTION_DOWN, 60 * i);
            assertEquals(hues[i], labels(color));
        }
    }

    @Test
    public void wheelSlidersAndPowerSendTheColourToTheLamp() throws Exception {
        ColorModelActivity color = openColor(startConnected());
        View wheel = color.color_model_colorPicker;
        // 240 degrees is pure blue on the wheel. Down then up completes the touch, after which a
        // frame is expected.
        touchRim(wheel, MotionEvent.ACTION_DOWN, 240);
        touchRim(wheel, MotionEvent.ACTION_UP, 240);
        assertEquals(99, color.color_model_blueSeekBar.getProgress());
        // The frame is AA, command 04, channel 01, the on byte 01, then red, green and blue as
        // hex, where 0x63 = 99.
        assertEquals("AA040101000063", last());
        // Picking a colour also turns the power button on and sets index 1 of the lamp's open
        // flags.
        assertTrue(color.colormodel_openBtn.isSelected());
        assertTrue(lamp.open[1]);

        View red = color.color_model_redSeekBar;
        // Touching the last pixel of the red bar takes red to 99. Blue keeps the value the wheel
        // gave it.
        touch(red, MotionEvent.ACTION_DOWN, red.getWidth() - 1, red.getHeight() / 2f);
        touch(red, MotionEvent.ACTION_UP, red.getWidth() - 1, red.getHeight() / 2f);
        assertEquals("R:99 G:0 B:99", labels(color));
        assertEquals("AA040101630063", last());

        // Power off resends the same colour values and only clears the on byte to 00.
        color.colormodel_openBtn.performClick();
        assertFalse(color.colormodel_openBtn.isSelected());
        assertEquals("AA040100630063", last());
        assertFalse(lamp.open[1]);
    }

    private String last() {
        List<String> frames = lamp.received();
        return frames.get(frames.size() - 1);
    }
}
