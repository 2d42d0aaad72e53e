/*
 * Screen that sets a light's colour over BLE, using a colour picker or three red, green and blue
 * seek bars. Both inputs keep each channel as a 0–99 value in shared fields, update the other
 * input's display, and send the result through YNBleTools on the current channel. An on/off button
 * flips the static YNBleTools.isOpen and sends an RGB code. Sending a colour while deviceStatus is
 * 1 also switches the button and isOpen on.
 */
package com.calravan.yn_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calravan.R;
import com.calravan.colorpickerview.ColorListener;
import com.calravan.colorpickerview.ColorPickerView;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.custom_view.NavigationBar;

public class ColorModelActivity extends BaseActivity implements NavigationBar.NavigationBarInterface {

    NavigationBar colormodelBar;

    TextView color_model_redTxt;
    SeekBar color_model_redSeekBar;
    TextView color_model_greenTxt;
    SeekBar color_model_greenSeekBar;
    TextView color_model_blueTxt;
    SeekBar color_model_blueSeekBar;

    ImageButton colormodel_openBtn;

    ColorPickerView color_model_colorPicker;

    /**
     * Channel levels on a 0–99 scale, written by the picker and the seek bars alike, and read by
     * the on/off button when it builds its code.
     */
    int currentR;
    int currentG;
    int currentB;
    /**
     * Counts picker move events so that only every eighth move refreshes the bars and sends data.
     */
    int tapIndex;

    YNBleTools tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_model);
        tools = YNBleTools.getInstance();

        //初始化Navigationbar
        colormodelBar = (NavigationBar) findViewById(R.id.colormodelBar);
        // Routes the bar's buttons to onLeftBtnPressed and the other NavigationBar callbacks
        // below.
        colormodelBar.callback = this;
        colormodelBar.centerTitleTxt.setText("Color Model");
        //redTxt
        color_model_redTxt = (TextView) findViewById(R.id.color_model_redTxt);
        color_model_greenTxt = (TextView) findViewById(R.id.color_model_greenTxt);
        color_model_blueTxt = (TextView) findViewById(R.id.color_model_blueTxt);
        //Red SeekBar
        color_model_redSeekBar = (SeekBar) findViewById(R.id.color_model_redSeekBar);
        color_model_redSeekBar.setOnSeekBarChangeListener(changeListener);
        //Green SeekBar
        color_model_greenSeekBar = (SeekBar) findViewById(R.id.color_model_greenSeekBar);
        color_model_greenSeekBar.setOnSeekBarChangeListener(changeListener);
        //Blue SeekBar
        color_model_blueSeekBar = (SeekBar) findViewById(R.id.color_model_blueSeekBar);
        color_model_blueSeekBar.setOnSeekBarChangeListener(changeListener);

        /*
         *   开关灯按钮
         * */
        colormodel_openBtn = (ImageButton) findViewById(R.id.colormodel_openBtn);
        colormodel_openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen is static on YNBleTools, so this toggle is shared with anything else that
                // reads it.
                YNBleTools.isOpen = !YNBleTools.isOpen;
                if (YNBleTools.isOpen) {
                    colormodel_openBtn.setSelected(true);
                } else {
                    colormodel_openBtn.setSelected(false);
                }
                // The code carries the new on/off state together with the last colour held in
                // currentR/G/B.
                byte[] code = YNBleTools.getRGBCodeMethod(YNBleTools.isOpen, YNBleTools.currentCh, currentR, currentG, currentB);
                tools.onSendCodeData(code);
            }
        });
        // Restores the button to the shared on/off state each time the screen is created.
        colormodel_openBtn.setSelected(YNBleTools.isOpen);

        /*
         *   初始化拾色器
         * */
        color_model_colorPicker = (ColorPickerView) findViewById(R.id.color_model_colorPicker);
        color_model_colorPicker.setColorListener(new ColorListener() {
            @Override
            public void onColorBeginSelected(int color) {
                // Scales each 0–255 channel to 0–99 by truncation: for 0xFFFF8000, red 255 gives
                // 100, capped below to 99; green 128 gives 50.19, so 50; blue gives 0.
                currentR = (int) (((color & 0x00ff0000) >> 16) / 255f * 100);
                currentG = (int) (((color & 0x0000ff00) >> 8) / 255f * 100);
                currentB = (int) ((color & 0x000000ff) / 255f * 100);
                if (currentR == 100) {
                    currentR = 99;
                }
                if (currentG == 100) {
                    currentG = 99;
                }
                if (currentB == 100) {
                    currentB = 99;
                }
                //SeekbarProgress
                color_model_redSeekBar.setProgress(currentR);
                color_model_greenSeekBar.setProgress(currentG);
                color_model_blueSeekBar.setProgress(currentB);
                //Txt
                color_model_redTxt.setText("R:" + currentR);
                color_model_greenTxt.setText("G:" + currentG);
                color_model_blueTxt.setText("B:" + currentB);
                //SendData
                sendRGBDataMethod(currentR, currentG, currentB);
            }

            @Override
            public void onColorSelected(int color) {
                currentR = (int) (((color & 0x00ff0000) >> 16) / 255f * 100);
                currentG = (int) (((color & 0x0000ff00) >> 8) / 255f * 100);
                currentB = (int) ((color & 0x000000ff) / 255f * 100);
                if (currentR == 100) {
                    currentR = 99;
                }
                if (currentG == 100) {
                    currentG = 99;
                }
                if (currentB == 100) {
                    currentB = 99;
                }
                // Throttles a drag to one update in eight; the begin and end callbacks always
                // send, so the colour where the drag stops is still delivered.
                tapIndex++;
                if (tapIndex % 8 == 0) {
                    color_model_redSeekBar.setProgress(currentR);
                    color_model_greenSeekBar.setProgress(currentG);
                    color_model_blueSeekBar.setProgress(currentB);
                    //Txt
                    color_model_redTxt.setText("R:" + currentR);
                    color_model_greenTxt.setText("G:" + currentG);
                    color_model_blueTxt.setText("B:" + currentB);

                    //SendData
                    sendRGBDataMethod(currentR, currentG, currentB);
                }
            }

            @Override
            public void onColorEndSelected(int color) {
                currentR = (int) (((color & 0x00ff0000) >> 16) / 255f * 100);
                currentG = (int) (((color & 0x0000ff00) >> 8) / 255f * 100);
                currentB = (int) ((color & 0x000000ff) / 255f * 100);
                if (currentR == 100) {
                    currentR = 99;
                }
                if (currentG == 100) {
                    currentG = 99;
                }
                if (currentB == 100) {
                    currentB = 99;
                }
                //SeekbarProgress
                color_model_redSeekBar.setProgress(currentR);
                color_model_greenSeekBar.setProgress(currentG);
                color_model_blueSeekBar.setProgress(currentB);
                //Txt
                color_model_redTxt.setText("R:" + currentR);
                color_model_greenTxt.setText("G:" + currentG);
                color_model_blueTxt.setText("B:" + currentB);
                //SendData
                sendRGBDataMethod(currentR, currentG, currentB);
            }
        });

    }

    /*
     *  调光
     * */
    public void sendRGBDataMethod(int R, int G, int B) {
        // Only when deviceStatus is 1 does sending a colour also switch the light on; otherwise
        // the button and isOpen stay as they are.
        if (YNBleTools.deviceStatus == 1) {
            if (!colormodel_openBtn.isSelected()) {
                colormodel_openBtn.setSelected(true);
                YNBleTools.isOpen = true;
            }
        }
        // Sent whatever the on/off state, using the static current channel.
        tools.onSendColorDataMethod(YNBleTools.currentCh, R, G, B);
    }

    /*
    *
    * 三个 SeekBar  滑动事件回调
    * */
    SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls from the picker callbacks arrive with fromUser false, so they
            // neither send again nor recolour the selector.
            if (fromUser == true) {
                // Keeps seek bar values on the same 0–99 scale as the picker path.
                if (progress == 100) {
                    progress = 99;
                }
                switch (seekBar.getId()) {
                    case R.id.color_model_redSeekBar:
                        color_model_redTxt.setText("R:" + progress);
                        currentR = progress;
                        break;
                    case R.id.color_model_greenSeekBar:
                        color_model_greenTxt.setText("G:" + progress);
                        currentG = progress;
                        break;
                    case R.id.color_model_blueSeekBar:
                        color_model_blueTxt.setText("B:" + progress);
                        currentB = progress;
                        break;
                    default:
                        break;
                }
                if (currentR == 100) {
                    currentR = 99;
                }
                if (currentG == 100) {
                    currentG = 99;
                }
                if (currentB == 100) {
                    currentB = 99;
                }

                // Tints the picker's selector so it shows the colour now set by the bars.
                setSelectorColor();

                sendRGBDataMethod(currentR, currentG, currentB);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        // Maps 0–99 back to 0–255 with alpha 115: 50 gives 50/100*255 = 127.5, so 127, and 99
        // gives 252.
        public void setSelectorColor() {
            double r = currentR;
            double g = currentG;
            double b = currentB;
            int color = Color.argb(115, (int)(r/100*255),(int)(g/100*255),(int)(b/100*255));
            color_model_colorPicker.selector.setColorFilter(color);
        }
    };

    /**
     * The left navigation button closes this screen.
     */
    @Override
    public void onLeftBtnPressed() {
        finish();
    }

    @Override
    public void onCenterTitlePressed() {

    }

    @Override
    public void onRightBtnPressed() {

    }
}
