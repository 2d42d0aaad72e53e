/*
 * Tests one mode's step list, ModelListActivity. Two steps share each adapter row, with the create
 * button after the last step. The loop picker stores its count on the mode, delete mode removes a
 * step after the alert, and play sends every step's frames to the lamp before the play button
 * deselects. Extra steps are written straight to the ItemModel table before the screen opens.
 */
package com.calravan.yn_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calravan.AppRun;
import com.calravan.R;
import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;

public class ModelListActivityTest extends AppRun {

    static View row(ModelListActivity steps, int position) {
        // Builds a detached row view for position through the adapter, as the list would.
        return steps.modelListAdapter.getView(position, null, steps.modelListView);
    }

    private static void addStep(int modeId, int ch, int action) {
        // Stores a one-second step on mode modeId with kd32 10 and loop count 1. The colour fields
        // keep ItemModel's defaults, which play as 0 in the test below.
        ItemModel step = new ItemModel();
        step.setCh(ch);
        step.setSec(1);
        step.setAction_type(action);
        step.setKd32(10);
        step.setSet_model_id(modeId);
        step.setLoopTimes(1);
        step.save();
    }

    @Test
    public void stepsShowTwoToARowWithTheCreateButtonLast() throws Exception {
        // Mode 0 now holds its CH1 step and this CH2 step, which share one row. The adapter
        // therefore has two rows: the pair, then the create button alone.
        addStep(DataSupport.findAll(SetModel.class).get(0).getId(), 2, 2);
        ModelListActivity steps = openSteps(openModes(startMain()), 0);
        assertEquals(2, steps.modelListAdapter.getCount());
        View first = row(steps, 0);
        assertEquals("CH1", ((TextView) first.findViewById(R.id.list_model_item_leftView).findViewById(R.id.view_model_chTxt)).getText().toString());
        assertEquals("CH2", ((TextView) first.findViewById(R.id.list_model_item_rightView).findViewById(R.id.view_model_chTxt)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.list_model_createModelBtn).getVisibility());
        View last = row(steps, 1);
        assertEquals(View.GONE, last.findViewById(R.id.list_model_item_leftView).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.list_model_createModelBtn).getVisibility());
    }

    @Test
    public void pickedLoopCountIsStoredOnTheMode() throws Exception {
        CreateModelActivity modes = openModes(startMain());
        ModelListActivity steps = openSteps(modes, 0);
        steps.model_list_bottomView.view_model_loopBtn.performClick();
        assertEquals(View.VISIBLE, steps.model_list_loopPicker.getVisibility());
        // Picker index 2 stores loop count 3, the index plus one.
        pick((NumberPicker) steps.model_list_loopPicker.findViewById(R.id.singleViewPicker), 2);
        steps.model_list_loopPicker.findViewById(R.id.single_picker_confirmBtn).performClick();
        assertEquals(View.GONE, steps.model_list_loopPicker.getVisibility());
        assertEquals(3, DataSupport.findAll(SetModel.class).get(0).getTimes());

        // A freshly opened list shows the count, so the value is read back from the stored mode.
        modes.finish();
        ModelListActivity again = openSteps(openModes(startMain()), 0);
        assertEquals("3", again.model_list_bottomView.view_model_loopBtn.getText().toString());
    }

    @Test
    public void stepIsDeletedAfterTheConfirmationInDeleteMode() throws Exception {
        ModelListActivity steps = openSteps(openModes(startMain()), 0);
        // The bar's right button turns on delete mode, which shows each step's delete mark.
        // Clicking a step then asks before deleting it.
        steps.modellistBar.rightBtn.performClick();
        View first = row(steps, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_model_deleteBtn).getVisibility());
        first.findViewById(R.id.view_model_Btn).performClick();
        assertEquals("确定删除CH1?", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three of the four steps remain. Mode 0 lost its only step, so its single row is the
        // create button.
        assertEquals(3, DataSupport.findAll(ItemModel.class).size());
        assertEquals(1, steps.modelListAdapter.getCount());
    }

    @Test
    public void playPlaysAllStepsThenDeselects() throws Exception {
        CreateModelActivityTest.stepsLastOneSecond();
        // The added CH2 step plays after mode 0's CH1 flash.
        addStep(DataSupport.findAll(SetModel.class).get(0).getId(), 2, 2);
        final ModelListActivity steps = openSteps(openModes(startConnected()), 0);
        int before = lamp.received().size();
        steps.model_list_bottomView.view_model_playBtn.performClick();
        waitUntil("the end of the run", () -> !steps.model_list_bottomView.view_model_playBtn.isSelected());
        List<String> sent = lamp.received().subList(before, lamp.received().size());
        assertEquals(Arrays.asList("AA0301015A5A", "AA0401015A2828", "AA0301005A5A"), sent.subList(0, 3));
        // The CH2 step's frames are matched in any order: colour on channel 02 with 0, 0, 0, and
        // light on channel 02 with yellow 0x0A = 10 and white 0.
        assertTrue(sent.subList(3, sent.size()).containsAll(Arrays.asList("AA040201000000", "AA0302010A00")));
    }
}
