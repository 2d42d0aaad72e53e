/*
 * Screen that creates or edits one ItemModel lighting step: channel, minutes and seconds, an
 * effect pair, yellow/white and red/green/blue levels, and a loop count. An ItemModel passed in
 * the intent under "item_model" switches it to edit mode. In that mode every picker and slider
 * change is also written straight into that object; otherwise the values live only in the activity
 * fields. Slider moves build a packet through YNBleTools and send it on a new thread. The play
 * button hands the current values to LightControl to run, and the right navigation button saves or
 * updates the model and closes the screen. Playback status comes back as an EventBus
 * ActionRunEvent.
 */
package com.calravan.yn_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calravan.Event.ActionRunEvent;
import com.calravan.R;
import com.calravan.bean.ItemModel;
import com.calravan.common.BLE_Tools.LightControl;
import com.calravan.common.BLE_Tools.YNBleTools;
import com.calravan.custom_view.EffectDialogView;
import com.calravan.custom_view.ModelBottomView;
import com.calravan.custom_view.ModelMSView;
import com.calravan.custom_view.NavigationBar;
import com.calravan.custom_view.SinglePickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback for the navigation bar, both single pickers, the effect dialog and the
 * minute/second view; onCreate hooks each one up by assigning this to its callback field.
 */
public class ModelDetailActivity extends BaseActivity implements NavigationBar.NavigationBarInterface, SinglePickerView.SinglePickerInterface, EffectDialogView.EffectDialogInterface, ModelMSView.ModelMSInterface {

    // 主要参数
    int key_id;
    /**
     * Selected channel, 1 to 8. onCreate starts it at 1, and the channel picker maps index 0 to
     * CH1.
     */
    int currentCh;
    /**
     * Run length as minutes and seconds, set by the minute/second view and shown as, for example,
     * 2M30S.
     */
    int currentS;

    int currentM;
    /**
     * Effect group and the item within it, from the effect dialog. Group 0 is labelled Flashing, 1
     * Gradation, and any other value Normally on.
     */
    int currentEffectBigIndex;
    int currentEffectSmallIndex;

    // 获取数据源
    boolean isEditModel;
    /**
     * Null in create mode. In edit mode it is updated in place on each change, so playing tests
     * the edited values before they are saved.
     */
    ItemModel currentItemModel;
    /**
     * Shared singletons: LightControl runs a model as a test, and YNBleTools sends the packets
     * built by its static methods.
     */
    LightControl tools = LightControl.getInstance();
    YNBleTools bleTools = YNBleTools.getInstance();

    NavigationBar modeldetailBar;
    SinglePickerView model_detail_singlePicker;

    EffectDialogView model_detail_effectView;
    ModelMSView model_msView;

    /**
     * Slider levels, shown with a % sign. yellowValue is stored in the model as Kd32 and
     * whiteValue as Kd55.
     */
    int redValue;
    int greenValue;
    int blueValue;
    int yellowValue;
    int whiteValue;
    /**
     * Loop count from the loop picker, 1 to 60; onCreate starts it at 1.
     */
    int loopTimes;

    /**
     * Gate for sends while dragging: onProgressChanged sends only when tapIndex is a multiple of
     * ten.
     */
    int tapIndex;

    TextView model_detail_redValueTxt;
    TextView model_detail_greenValueTxt;
    TextView model_detail_blueValueTxt;
    TextView model_detail_yellowValueTxt;
    TextView model_detail_whiteValueTxt;

    SeekBar model_detail_redSeekBar;
    SeekBar model_detail_greenSeekBar;
    SeekBar model_detail_blueSeekBar;
    SeekBar model_detail_yellowSeekBar;
    SeekBar model_detail_whiteSeekBar;

    ModelBottomView model_detail_bottomView;
    SinglePickerView model_detail_loopPicker;

    /**
     * Shared by all five sliders, which it tells apart by view id. Yellow and white share one
     * packet and red, green and blue share another, so each case resends its whole group, not just
     * the moved value.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(final SeekBar seekBar, int i, boolean b) {
            // 滑动过程中

            byte[] codeData = null;
            switch (seekBar.getId()) {
                case R.id.model_detail_whiteSeekBar:
                    model_detail_whiteValueTxt.setText(i + "%");
                    // In edit mode the value goes straight into the passed model, which both play
                    // and save read.
                    if (isEditModel) {
                        currentItemModel.setKd55(i);
                    }

                    whiteValue = i;
                    // Builds the yellow/white packet for currentCh from both stored levels, so the
                    // other slider's last value goes out unchanged.
                    codeData = YNBleTools.getWhiteYellowLightMethod(true, currentCh, yellowValue, whiteValue);
                    break;
                case R.id.model_detail_yellowSeekBar:
                    model_detail_yellowValueTxt.setText(i + "%");

                    if (isEditModel) {
                        currentItemModel.setKd32(i);
                    }
                    yellowValue = i;
                    codeData = YNBleTools.getWhiteYellowLightMethod(true, currentCh, yellowValue, whiteValue);
                    break;
                case R.id.model_detail_redSeekBar:
                    model_detail_redValueTxt.setText(i + "%");


                    if (isEditModel) {
                        currentItemModel.setRed(i);
                    }
                    redValue = i;
                    // Uses the stored green and blue levels along with the new red one.
                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
                case R.id.model_detail_greenSeekBar:
                    model_detail_greenValueTxt.setText(i + "%");

                    if (isEditModel) {
                        currentItemModel.setGreen(i);
                    }
                    greenValue = i;
                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
                case R.id.model_detail_blueSeekBar:
                    model_detail_blueValueTxt.setText(i + "%");

                    if (isEditModel) {
                        currentItemModel.setBlue(i);
                    }
                    blueValue = i;
                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
            }
            // Sends while dragging are gated on tapIndex % 10. onStopTrackingTouch sends without
            // this check, so the final value always goes out.
            if (tapIndex % 10 == 0) {
                final byte[] codeData_f = codeData;
                // Each send runs on its own new thread, which keeps the BLE write off the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bleTools.onSendCodeData(codeData_f);
                    }
                }).start();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 开始拖动

        }

        // Repeats the onProgressChanged update with the slider's final progress, then always sends
        // the resulting packet.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 停止拖动


            int progress = seekBar.getProgress();
            byte[] codeData = null;
            switch (seekBar.getId()) {
                case R.id.model_detail_whiteSeekBar:
                    model_detail_whiteValueTxt.setText(progress + "%");
                    if (isEditModel) {
                        currentItemModel.setKd55(progress);
                    }
                    whiteValue = progress;
                    codeData = YNBleTools.getWhiteYellowLightMethod(true, currentCh, yellowValue, whiteValue);
                    break;
                case R.id.model_detail_yellowSeekBar:
                    model_detail_yellowValueTxt.setText(progress + "%");
                    yellowValue = progress;
                    if (isEditModel) {
                        currentItemModel.setKd32(yellowValue);
                    }
                    codeData = YNBleTools.getWhiteYellowLightMethod(true, currentCh, yellowValue, whiteValue);
                    break;
                case R.id.model_detail_redSeekBar:
                    model_detail_redValueTxt.setText(progress + "%");

                    if (isEditModel) {
                        currentItemModel.setRed(progress);
                    }

                    redValue = progress;

                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
                case R.id.model_detail_greenSeekBar:
                    model_detail_greenValueTxt.setText(progress + "%");

                    if (isEditModel) {
                        currentItemModel.setGreen(progress);
                    }

                    greenValue = progress;

                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
                case R.id.model_detail_blueSeekBar:
                    model_detail_blueValueTxt.setText(progress + "%");


                    if (isEditModel) {
                        currentItemModel.setBlue(progress);
                    }
                    blueValue = progress;
                    codeData = YNBleTools.getRGBCodeMethod(true, currentCh, redValue, greenValue, blueValue);
                    break;
            }
            // Copied into a final local so that the anonymous Runnable can capture it.
            final byte[] codeData_f = codeData;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bleTools.onSendCodeData(codeData_f);
                }
            }).start();
        }
    };

    Button model_detail_chBtn;
    Button model_detail_timeBtn;
    Button model_detail_effectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_model_detail);


        // 初始化 传来的数据
        currentCh = 1;

        Intent intent = getIntent();
        // A missing extra gives null and selects create mode; if it is present, that object is
        // edited in place.
        currentItemModel = (ItemModel) intent.getSerializableExtra("item_model");

        // Id of the owning set, 0 by default. Saving stores it as set_model_id.
        key_id = intent.getIntExtra("key_id", 0);
        if (null == currentItemModel) {
            // 新建
            isEditModel = false;
        } else {
            // 编辑
            isEditModel = true;
        }

        loopTimes = 1;
        modeldetailBar = (NavigationBar) findViewById(R.id.modeldetailBar);
        modeldetailBar.callback = this;

        model_detail_loopPicker = (SinglePickerView) findViewById(R.id.model_detail_loopPicker);
        // Loop choices 1 to 60: entry i holds i + 1, so picker index 0 means one loop.
        String[] loopArr = new String[60];
        for (int i = 0; i < loopArr.length; i++) {
            loopArr[i] = "" + (i + 1);
        }
        model_detail_loopPicker.setPickerStringItem(loopArr, "Cycle");
        model_detail_loopPicker.callback = this;

        model_detail_bottomView = (ModelBottomView) findViewById(R.id.model_detail_bottomView);
        model_detail_bottomView.view_model_loopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model_detail_loopPicker.setVisibility(View.VISIBLE);
            }
        });
        model_detail_bottomView.view_model_playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the current one; selected means a run was
                // requested.
                boolean isSelect = !model_detail_bottomView.view_model_playBtn.isSelected();
                view.setSelected(isSelect);
                if (isSelect) {
                    // 开始
                    if (LightControl.runStatus == 2) {
                        LightControl.runTime = 0;
                        LightControl.smallLoopTimes = 0;
                        LightControl.runStatus = 0;
                        try {
                            Thread.sleep(1200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The run happens on a worker thread. Edit mode runs the live
                    // currentItemModel; create mode fills a temporary ItemModel from the fields,
                    // which is never saved.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (isEditModel) {
                                tools.onRunTestLightMethod(currentItemModel, 0);
                            } else {
                                ItemModel itemModel = new ItemModel();
                                itemModel.setCh(currentCh);
                                itemModel.setSec(currentS);
                                itemModel.setMin(currentM);
                                itemModel.setAction_type(currentEffectBigIndex);
                                itemModel.setLight_type(currentEffectSmallIndex);
                                itemModel.setKd32(yellowValue);
                                itemModel.setKd55(whiteValue);
                                itemModel.setLoopTimes(loopTimes);
                                itemModel.setRed(redValue);
                                itemModel.setGreen(greenValue);
                                itemModel.setBlue(blueValue);
                                tools.onRunTestLightMethod(itemModel, 0);
                            }
                        }
                    }).start();
                } else {
                    Log.e("==>", "暂停状态");
                    // Deselecting does not stop the worker thread here; it only sets the shared
                    // status to 2.
                    LightControl.runStatus = 2;
                }
            }
        });

        model_detail_chBtn = (Button) findViewById(R.id.model_detail_chBtn);
        model_detail_chBtn.setOnClickListener(btnClick);

        model_detail_timeBtn = (Button) findViewById(R.id.model_detail_timeBtn);
        model_detail_timeBtn.setOnClickListener(btnClick);

        model_detail_effectBtn = (Button) findViewById(R.id.model_detail_effectBtn);
        model_detail_effectBtn.setOnClickListener(btnClick);

        model_detail_yellowSeekBar = (SeekBar) findViewById(R.id.model_detail_yellowSeekBar);
        model_detail_whiteSeekBar = (SeekBar) findViewById(R.id.model_detail_whiteSeekBar);

        model_detail_redSeekBar = (SeekBar) findViewById(R.id.model_detail_redSeekBar);
        model_detail_greenSeekBar = (SeekBar) findViewById(R.id.model_detail_greenSeekBar);
        model_detail_blueSeekBar = (SeekBar) findViewById(R.id.model_detail_blueSeekBar);

        model_detail_yellowSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        model_detail_whiteSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        model_detail_redSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        model_detail_greenSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        model_detail_blueSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        model_detail_yellowValueTxt = (TextView) findViewById(R.id.model_detail_yellowValueTxt);
        model_detail_whiteValueTxt = (TextView) findViewById(R.id.model_detail_whiteValueTxt);

        model_detail_redValueTxt = (TextView) findViewById(R.id.model_detail_redValueTxt);
        model_detail_greenValueTxt = (TextView) findViewById(R.id.model_detail_greenValueTxt);
        model_detail_blueValueTxt = (TextView) findViewById(R.id.model_detail_blueValueTxt);

        // Eight channels: picker index 0 to 7 maps to currentCh 1 to 8.
        String[] chArr = {"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8"};
        model_detail_singlePicker = (SinglePickerView) findViewById(R.id.model_detail_singlePicker);
        model_detail_singlePicker.setPickerStringItem(chArr, "CH");
        model_detail_singlePicker.callback = this;

        model_msView = (ModelMSView) findViewById(R.id.model_msView);
        model_msView.callback = this;


        model_detail_effectView = (EffectDialogView) findViewById(R.id.model_detail_effectView);
        model_detail_effectView.callback = this;

        // This must come after every view and listener above is set. setProgress with a changed
        // value calls onProgressChanged, which updates the % labels, writes back to the model and
        // sends packets.
        if (isEditModel) {
            drawDataMethod();
        }

        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 反注册事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears LightControl's shared counters when the screen leaves the foreground; runStatus
        // is left as it is.
        LightControl.smallLoopTimes = 0;
        LightControl.runTime = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRunEvent(ActionRunEvent event) {
        // On status 2 the event's message is shown and the play button is set back to unselected,
        // so the next tap starts a run rather than pausing.
        if (event.getStatus() == 2) {
            Toast.makeText(this, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            model_detail_bottomView.view_model_playBtn.setSelected(false);
        }
    }

    public void drawDataMethod() {
        // Every stored value is copied into the fields first, because each setProgress below
        // builds a packet that reads the other fields and currentCh.
        currentCh = currentItemModel.getCh();
        currentM = currentItemModel.getMin();
        currentS = currentItemModel.getSec();
        currentEffectBigIndex = currentItemModel.getAction_type();
        currentEffectSmallIndex = currentItemModel.getLight_type();
        yellowValue = currentItemModel.getKd32();
        whiteValue = currentItemModel.getKd55();

        redValue = currentItemModel.getRed();
        greenValue = currentItemModel.getGreen();
        blueValue = currentItemModel.getBlue();

        loopTimes = currentItemModel.getLoopTimes();

        model_detail_chBtn.setText("CH" + currentCh);
        // For example, min 2 and sec 30 give 2M30S.
        model_detail_timeBtn.setText(currentItemModel.getMin() + "M" + currentItemModel.getSec() + "S");
        if (currentEffectBigIndex == 0) {
            model_detail_effectBtn.setText("Flashing");
        } else if (currentEffectBigIndex == 1) {
            model_detail_effectBtn.setText("Gradation");
        } else {
            model_detail_effectBtn.setText("Normally on");
        }

        model_detail_yellowSeekBar.setProgress(yellowValue);
        model_detail_whiteSeekBar.setProgress(whiteValue);

        model_detail_redSeekBar.setProgress(redValue);
        model_detail_greenSeekBar.setProgress(greenValue);
        model_detail_blueSeekBar.setProgress(blueValue);

        model_detail_bottomView.setLoopTimes(loopTimes);

        // Converts the 1-based channel back to the picker's 0-based index, e.g. CH3 to index 2.
        model_detail_singlePicker.setPickerIndex(currentCh - 1);

        model_msView.setMSValue(currentM, currentS);
        model_detail_effectView.setEffectSelected(currentEffectBigIndex, currentEffectSmallIndex);
    }

    // 左侧按钮
    @Override
    public void onLeftBtnPressed() {
        // Closes without calling save or update.
        finish();
    }

    // 右侧按钮
    @Override
    public void onRightBtnPressed() {
        // Edit mode reuses the passed object and create mode fills a new one; in both cases every
        // field is rewritten from the activity state.
        ItemModel model;
        if (isEditModel) {
            model = currentItemModel;
        } else {
            model = new ItemModel();
        }
        model.setCh(currentCh);
        model.setMin(currentM);
        model.setSec(currentS);
        model.setAction_type(currentEffectBigIndex);
        model.setLight_type(currentEffectSmallIndex);

        model.setKd32(yellowValue);
        model.setKd55(whiteValue);

        model.setRed(redValue);
        model.setGreen(greenValue);
        model.setBlue(blueValue);

        model.setSet_model_id(key_id);
        model.setLoopTimes(loopTimes);

        // A new model takes its result from save(). The edit path calls update with the model's
        // own id and sets saveState to true. The screen closes only when saveState is true.
        boolean saveState;
        if (isEditModel) {
            model.update(model.getId());
            saveState = true;
        } else {
            saveState = model.save();
        }


        if (saveState) {
            Toast.makeText(ModelDetailActivity.this, "Success", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // 中间View
    @Override
    public void onCenterTitlePressed() {

    }

    // 选择通道 和 循环次数
    @Override
    public void onSinglePickerSelected(int index, SinglePickerView pickerView) {
        switch (pickerView.getId()) {
            case R.id.model_detail_singlePicker:
                model_detail_singlePicker.setVisibility(View.GONE);
                // The picker index is zero-based and the channel is one-based, so index 2 gives
                // CH3.
                index += 1;
                currentCh = index;
                if (isEditModel) {
                    currentItemModel.setCh(currentCh);
                }

                model_detail_chBtn.setText("CH" + currentCh);
                break;
            case R.id.model_detail_loopPicker:
                pickerView.setVisibility(View.GONE);
                // For example, index 4 gives 5 loops; the count is also shown on the loop button.
                loopTimes = index + 1;
                if (isEditModel) {
                    currentItemModel.setLoopTimes(loopTimes);
                }

                model_detail_bottomView.view_model_loopBtn.setText("" + loopTimes);
                break;
        }
    }

    // 动画选择
    @Override
    public void OnEffectDialogSelected(int bigIndex, int smallIndex) {
        currentEffectBigIndex = bigIndex;
        currentEffectSmallIndex = smallIndex;
        if (isEditModel) {
            currentItemModel.setAction_type(currentEffectBigIndex);
            currentItemModel.setLight_type(currentEffectSmallIndex);
        }
        // Same label mapping as drawDataMethod: 0 is Flashing, 1 is Gradation, anything else is
        // Normally on.
        if (bigIndex == 0) {
            model_detail_effectBtn.setText("Flashing");
        } else if (bigIndex == 1) {
            model_detail_effectBtn.setText("Gradation");
        } else {
            model_detail_effectBtn.setText("Normally on");
        }
    }

    // 选择时间
    @Override
    public void OnMSViewSelected(int m, int s) {
        // Updates the label, the fields and, in edit mode, the model; for example m 1 and s 5 show
        // 1M5S.
        model_detail_timeBtn.setText(m + "M" + s + "S");
        currentM = m;
        currentS = s;
        if (isEditModel) {
            currentItemModel.setMin(currentM);
            currentItemModel.setSec(currentS);
        }
    }


    /**
     * Opens the picker or dialog that matches the tapped button. The channel and loop pickers are
     * hidden again in onSinglePickerSelected.
     */
    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.model_detail_timeBtn:
                    model_msView.setVisibility(View.VISIBLE);
                    break;
                case R.id.model_detail_chBtn:
                    model_detail_singlePicker.setVisibility(View.VISIBLE);
                    break;
                case R.id.model_detail_effectBtn:
                    model_detail_effectView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
