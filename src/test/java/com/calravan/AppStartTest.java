/*
 * Robolectric tests on the AppRun base. The first checks that the first start stores exactly four
 * preset modes, in a fixed order, each with one step whose action and light types tell it apart,
 * and that running the application's onCreate again adds no rows. The second walks the screens
 * through the navigation buttons and list taps, checking that each opens with its own views and
 * that the step editor shows the stored time for an existing step and zero for a new one.
 */
package com.calravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;
import com.calravan.tools.YNApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppRun {

    @Test
    public void firstStartStoresTheFourPresetModesOnce() {
        List<SetModel> modes = DataSupport.findAll(SetModel.class);
        String[] titles = {"闪光模式(Flash Mode)", "渐变亮模式(Gradation To Bright)", "渐变暗模式(Gradation To Dark)", "常亮模式(Normal Mode)"};
        int[][] actionAndLight = {{0, 0}, {1, 0}, {1, 1}, {2, 0}};
        assertEquals(4, modes.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], modes.get(i).getTitle());
            // Steps link to their mode by the set_model_id column; the id is passed as a string
            // argument.
            List<ItemModel> steps = DataSupport.where("set_model_id = ?", "" + modes.get(i).getId()).find(ItemModel.class);
            assertEquals(1, steps.size());
            // Comparing the pairs as strings makes a failure show both action and light type at
            // once.
            assertEquals(Arrays.toString(actionAndLight[i]),
                    Arrays.toString(new int[]{steps.get(0).getAction_type(), steps.get(0).getLight_type()}));
        }

        // a second start of the same install stores nothing more
        ((YNApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Equal counts after a second onCreate prove the presets are detected and not stored
        // twice, for modes and for steps.
        assertEquals(4, DataSupport.findAll(SetModel.class).size());
        assertEquals(4, DataSupport.findAll(ItemModel.class).size());
    }

    @Test
    public void eachScreenOpensWithItsOwnLayout() throws Exception {
        MainActivity main = startMain();
        assertEquals("Device List", main.main_navigationBar.centerTitleTxt.getText().toString());
        main.main_navigationBar.bar_centerBtn.performClick();
        assertNotNull(next(main).findViewById(R.id.deviceListView));
        main.main_navigationBar.rightBtn.performClick();
        assertNotNull(next(main).findViewById(R.id.color_model_colorPicker));

        Activity modes = openModes(main);
        ((ListView) modes.findViewById(R.id.createModelListView)).performItemClick(null, 0, 0);
        Activity steps = next(modes);
        ListView stepList = steps.findViewById(R.id.modelListView);
        View row = stepList.getAdapter().getView(0, null, stepList);
        // The row is built through the adapter outside the list and reused for both buttons: the
        // view button opens the first preset's step with its stored 30 seconds, while the create
        // button opens an empty step showing 0M0S.
        row.findViewById(R.id.view_model_Btn).performClick();
        Activity editor = next(steps);
        assertEquals("0M30S", ((Button) editor.findViewById(R.id.model_detail_timeBtn)).getText().toString());
        row.findViewById(R.id.list_model_createModelBtn).performClick();
        editor = next(steps);
        assertEquals("0M0S", ((Button) editor.findViewById(R.id.model_detail_timeBtn)).getText().toString());
    }
}
