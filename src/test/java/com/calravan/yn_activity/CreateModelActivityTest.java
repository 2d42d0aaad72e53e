package com.calravan.yn_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calravan.AppRun;
import com.calravan.R;
import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateModelActivityTest extends AppRun {

    /**
     * Shortens every stored step to one second so a played mode ends within the wait. Each change
     * is written back to the step's own row with update(id). ModelListActivityTest uses this too.
     */
    static void stepsLastOneSecond() {
        for (ItemModel step : DataSupport.findAll(ItemModel.class)) {
            step.setSec(1);
            step.update(step.getId());
        }
    }

    /**
     * Builds a detached row view through the adapter and clicks its select button. Only the click
     * listener's effect on the activity is checked.
     */
    private static void select(CreateModelActivity modes, int row) {
        modes.createModelAdapter.getView(row, null, modes.createModelListView)
                .findViewById(R.id.createModel_selecteBtn).performClick();
    }

    /**
     * Clicks OK or Cancel on the newest alert dialog, then idles the main looper.
     */
    private static void confirm(boolean yes) {
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void footerDialogStoresAModeByNameAndRefusesAnEmptyName() throws Exception {
        CreateModelActivity modes = openModes(startMain());
        assertEquals(4, modes.createModelAdapter.getCount());

        modes.list_footer_create_model.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content view is the EditText the text dialog builder created.
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("Party");
        confirm(true);
        assertFalse(dialog.isShowing());
        assertEquals(5, modes.createModelAdapter.getCount());
        // The new mode is appended at index 4, after the four existing ones.
        assertEquals("Party", ((SetModel) modes.createModelAdapter.getItem(4)).getTitle());

        modes.list_footer_create_model.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK with the field left empty still closes the dialog, yet nothing is stored: the table
        // holds the four starting modes plus Party.
        confirm(true);
        assertFalse(dialog.isShowing());
        assertEquals(5, DataSupport.findAll(SetModel.class).size());
    }

    @Test
    public void selectedModeIsDeletedOnlyAfterTheConfirmation() throws Exception {
        CreateModelActivity modes = openModes(startMain());
        select(modes, 1);
        modes.createmodelBar.rightBtn.performClick();
        // The bar's right button asks for confirmation first. Cancel must leave all four modes
        // stored.
        assertEquals("确定删除已选中的模式?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(false);
        assertEquals(4, DataSupport.findAll(SetModel.class).size());

        modes.createmodelBar.rightBtn.performClick();
        confirm(true);
        assertEquals(3, modes.createModelAdapter.getCount());
        for (SetModel mode : DataSupport.findAll(SetModel.class)) {
            assertFalse(mode.getTitle().contains("To Bright"));
        }
    }

    @Test
    public void playRunsTheSelectedModeLoopTimesAndDeselectsAtTheEnd() throws Exception {
        stepsLastOneSecond();
        // Mode 0 is set to loop twice. An extra mode with no steps is stored at row 4 to reach the
        // empty-mode check.
        SetModel flash = DataSupport.findAll(SetModel.class).get(0);
        flash.setTimes(2);
        flash.update(flash.getId());
        SetModel empty = new SetModel();
        empty.setTitle("Empty");
        empty.setTimes(1);
        empty.save();
        final CreateModelActivity modes = openModes(startConnected());

        // With no selection, play only shows a toast. Playing the stepless mode gives the second
        // toast instead of a run.
        modes.createmodel_openBtn.performClick();
        assertEquals("请选择模式", ShadowToast.getTextOfLatestToast());
        select(modes, 4);
        modes.createmodel_openBtn.performClick();
        assertEquals("请添加模式的子项", ShadowToast.getTextOfLatestToast());

        select(modes, 0);
        // Mode 0's single step sends three frames: light on at 0x5A = 90 and 90, colour 90, 40,
        // 40, then light off. With times 2 that sequence must arrive twice.
        int before = lamp.received().size();
        modes.createmodel_openBtn.performClick();
        assertTrue(modes.createmodel_openBtn.isSelected());
        // The run keeps going after the click returns, so the test polls until the play button
        // deselects itself.
        waitUntil("the end of the run", () -> !modes.createmodel_openBtn.isSelected());
        List<String> flashOnce = Arrays.asList("AA0301015A5A", "AA0401015A2828", "AA0301005A5A");
        List<String> sent = lamp.received().subList(before, lamp.received().size());
        assertEquals(flashOnce, sent.subList(0, 3));
        // The remaining frames must equal exactly one more flash, which proves the mode ran
        // exactly twice.
        assertEquals(flashOnce, sent.subList(3, sent.size()));
    }

    @Test
    public void stopEndsTheRun() throws Exception {
        final CreateModelActivity modes = openModes(startConnected());
        select(modes, 3);
        final int before = lamp.received().size();
        modes.createmodel_openBtn.performClick();
        // Row 3 is the normal-effect mode. Its frames are awaited so the stop click lands while
        // the run is active.
        waitUntil("the normal mode's frames", () -> lamp.received().size() >= before + 2);
        modes.createmodel_openBtn.performClick();
        assertFalse(modes.createmodel_openBtn.isSelected());
        // The first 1.5 s lets frames already under way arrive. The count must then stay fixed
        // over a second 1.5 s.
        Thread.sleep(1500);
        int stopped = lamp.received().size();
        Thread.sleep(1500);
        assertEquals(stopped, lamp.received().size());
    }
}
