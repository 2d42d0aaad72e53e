package com.calravan.yn_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import com.calravan.AppRun;
import com.calravan.R;
import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

public class ModelDetailActivityTest extends AppRun {

    private ModelDetailActivity newStep(ModelListActivity steps) throws Exception {
        // The list's last row carries the create button. Clicking it opens the editor for a new
        // step, which next returns.
        View last = steps.modelListAdapter.getView(steps.modelListAdapter.getCount() - 1, null, steps.modelListView);
        last.findViewById(R.id.list_model_createModelBtn).performClick();
        return next(steps);
    }

    /**
     * Sets the single-column picker to index, then presses its confirm button so the editor takes
     * the value.
     */
    private static void pickAndConfirm(View pickerView, int index) throws Exception {
        pick((NumberPicker) pickerView.findViewById(R.id.singleViewPicker), index);
        pickerView.findViewById(R.id.single_picker_confirmBtn).performClick();
    }

    private static void setTime(ModelDetailActivity editor, int m, int s) throws Exception {
        // Opens the minute/second view, picks m and s by index, then presses OK.
        editor.model_detail_timeBtn.performClick();
        pick((NumberPicker) editor.model_msView.findViewById(R.id.ms_mPicker), m);
        pick((NumberPicker) editor.model_msView.findViewById(R.id.ms_sPicker), s);
        editor.model_msView.findViewById(R.id.ms_OKBtn).performClick();
    }

    private static void setEffect(ModelDetailActivity editor, int effectId, int lightId) {
        editor.model_detail_effectBtn.performClick();
        editor.model_detail_effectView.findViewById(effectId).performClick();
        // lightId 0 means the effect is given no light choice, so only the effect and OK are
        // clicked.
        if (lightId != 0) {
            editor.model_detail_effectView.findViewById(lightId).performClick();
        }
        editor.model_detail_effectView.findViewById(R.id.effect_OKBtn).performClick();
    }

    private static void setLevels(ModelDetailActivity editor, int yellow, int white, int red, int green, int blue) {
        // Levels are set directly on the seek bars. Each progress value is what the saved step
        // stores and what the frames carry as two hex digits.
        editor.model_detail_yellowSeekBar.setProgress(yellow);
        editor.model_detail_whiteSeekBar.setProgress(white);
        editor.model_detail_redSeekBar.setProgress(red);
        editor.model_detail_greenSeekBar.setProgress(green);
        editor.model_detail_blueSeekBar.setProgress(blue);
    }

    @Test
    public void saveStoresANewStepUnderTheModeThatOpenedIt() throws Exception {
        SetModel mode = DataSupport.findAll(SetModel.class).get(1);
        ModelListActivity steps = openSteps(openModes(startMain()), 1);
        ModelDetailActivity editor = newStep(steps);
        editor.model_detail_chBtn.performClick();
        // Channel picker index 2 shows CH3. Loop picker index 1 gives loop count 2, as the button
        // texts confirm.
        pickAndConfirm(editor.model_detail_singlePicker, 2);
        setTime(editor, 1, 5);
        setEffect(editor, R.id.effect_gradationBtn, R.id.small_darkBtn);
        setLevels(editor, 40, 50, 10, 20, 30);
        editor.model_detail_bottomView.view_model_loopBtn.performClick();
        pickAndConfirm(editor.model_detail_loopPicker, 1);
        assertEquals("CH3 1M5S Gradation 2", editor.model_detail_chBtn.getText() + " " + editor.model_detail_timeBtn.getText()
                + " " + editor.model_detail_effectBtn.getText() + " " + editor.model_detail_bottomView.view_model_loopBtn.getText());

        editor.modeldetailBar.rightBtn.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The mode already had one step, so the new one is the second row stored under its id.
        List<ItemModel> stored = DataSupport.where("set_model_id = ?", "" + mode.getId()).find(ItemModel.class);
        assertEquals(2, stored.size());
        ItemModel s = stored.get(1);
        // The order is channel, minutes, seconds, effect type, light type, kd32 (yellow 40), kd55
        // (white 50), red, green, blue and loop count. Gradation with the dark light is stored as
        // 1 and 1.
        assertEquals("[3, 1, 5, 1, 1, 40, 50, 10, 20, 30, 2]", Arrays.toString(new int[]{s.getCh(), s.getMin(), s.getSec(),
                s.getAction_type(), s.getLight_type(), s.getKd32(), s.getKd55(), s.getRed(), s.getGreen(), s.getBlue(), s.getLoopTimes()}));

        // onResume reloads the list. The first row's right half now shows the second step.
        steps.onResume();
        assertEquals(View.VISIBLE, steps.modelListAdapter.getView(0, null, steps.modelListView)
                .findViewById(R.id.list_model_item_rightView).getVisibility());
    }

    @Test
    public void saveUpdatesTheEditedStepInItsOwnRow() throws Exception {
        ModelListActivity steps = openSteps(openModes(startMain()), 0);
        // The step's own button opens it for editing. Its stored yellow level shows as 90%.
        steps.modelListAdapter.getView(0, null, steps.modelListView).findViewById(R.id.view_model_Btn).performClick();
        ModelDetailActivity editor = next(steps);
        assertEquals("90%", editor.model_detail_yellowValueTxt.getText().toString());
        int id = ((ItemModel) steps.modelListAdapter.getItem(0)).getId();
        editor.model_detail_whiteSeekBar.setProgress(33);
        editor.modeldetailBar.rightBtn.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The table still holds four steps, so saving an edited step rewrote its row instead of
        // adding one.
        assertEquals(4, DataSupport.findAll(ItemModel.class).size());
        assertEquals(33, DataSupport.where("id = ?", "" + id).find(ItemModel.class).get(0).getKd55());
    }

    /** Plays the editor's step and returns what the lamp received for it. */
    private List<String> play(final ModelDetailActivity editor, final int frames) throws Exception {
        // The 300 ms pause comes before the frame count, so frames still arriving from an earlier
        // action are not counted as this play's.
        Thread.sleep(300);
        final int before = lamp.received().size();
        editor.model_detail_bottomView.view_model_playBtn.performClick();
        // Both conditions are required: a deselected button alone does not show that every
        // expected frame has been counted.
        waitUntil("the end of the step", () -> !editor.model_detail_bottomView.view_model_playBtn.isSelected()
                && lamp.received().size() >= before + frames);
        assertEquals("运行结束", ShadowToast.getTextOfLatestToast());
        return lamp.received().subList(before, lamp.received().size());
    }

    private static String frame(String command, int a, int b, int c) {
        // The format is "AA", the command, channel 01, the on byte 01, then a, b and c as two hex
        // digits each, with c < 0 leaving c out. Example: frame("03", 36, 72, -1) gives
        // AA0301012448.
        return String.format("AA%s0101%02X%02X%s", command, a, b, c < 0 ? "" : String.format("%02X", c));
    }

    @Test
    public void playPreviewsEachEffectWithLightControlsFrames() throws Exception {
        ModelListActivity steps = openSteps(openModes(startConnected()), 0);
        ModelDetailActivity editor = newStep(steps);
        setTime(editor, 0, 1);
        setLevels(editor, 36, 72, 18, 0, 54);
        // Command 03 carries yellow and white. Command 04 carries red, green and blue.
        String on = frame("03", 36, 72, -1);
        String rgb = frame("04", 18, 0, 54);

        // The default effect sends light on and colour, then light with the on byte 00 that keeps
        // 0x24 and 0x48, then light on again.
        assertEquals(Arrays.asList(on, rgb, "AA0301002448", on), play(editor, 4));

        List<String> bright = new ArrayList<>();
        List<String> dark = new ArrayList<>();
        // Gradation ramps in 18 steps, step i sending i/18 of each set level. For example, i = 1
        // gives yellow 2, white 4, red 1 and blue 3, and i = 18 gives 36, 72, 18 and 54. Dark runs
        // the same ramp from 18 down to 1. Both end with the plain light frame, for 37 frames in
        // all.
        for (int i = 1; i <= 18; i++) {
            bright.add(frame("03", 2 * i, 4 * i, -1));
            bright.add(frame("04", i, 0, 3 * i));
            dark.add(frame("03", 2 * (19 - i), 4 * (19 - i), -1));
            dark.add(frame("04", 19 - i, 0, 3 * (19 - i)));
        }
        bright.add(on);
        dark.add(on);
        setEffect(editor, R.id.effect_gradationBtn, R.id.small_brightBtn);
        assertEquals(bright, play(editor, 37));
        setEffect(editor, R.id.effect_gradationBtn, R.id.small_darkBtn);
        assertEquals(dark, play(editor, 37));

        setEffect(editor, R.id.effect_normalBtn, 0);
        // The normal effect sends the colour first, then the light frame twice.
        assertEquals(Arrays.asList(rgb, on, on), play(editor, 3));
    }
}
