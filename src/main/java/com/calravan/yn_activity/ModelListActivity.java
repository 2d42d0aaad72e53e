/*
 * Lists the item models stored under one SetModel, lets the user edit, create or delete them, and
 * plays them as a light sequence. The SetModel arrives as an intent extra. Each resume reloads its
 * items from LitePal, appends an empty entry that stands for "create", and hands the list to
 * ModelListAdapter. A 1–60 picker sets the cycle count, which is saved back to the SetModel. The
 * play button starts LightControl on a worker thread or resets its shared static counters, and a
 * CreateModelEvent with status 1 clears the button's selected state.
 */
package com.calravan.yn_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.yhq.dialog.core.DialogBuilder;

import com.calravan.Event.CreateModelEvent;
import com.calravan.R;
import com.calravan.adapter.ModelListAdapter;
import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;
import com.calravan.bean.SmallModelItemBean;
import com.calravan.common.BLE_Tools.LightControl;
import com.calravan.custom_view.ModelBottomView;
import com.calravan.custom_view.ModelItemView;
import com.calravan.custom_view.NavigationBar;
import com.calravan.custom_view.SinglePickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ModelListActivity extends BaseActivity
        implements NavigationBar.NavigationBarInterface,
        ModelItemView.ModelItemInterface,
        ModelListAdapter.ModelListInterface, SinglePickerView.SinglePickerInterface {

    NavigationBar modellistBar;
    ListView modelListView;
    ModelListAdapter modelListAdapter;
    List<ItemModel> itemModelList;
    boolean isDeleteModel;
    SinglePickerView model_list_loopPicker;
    ModelBottomView model_list_bottomView;

    int loopTimes = 1;

    SetModel currentSetModel;

    LightControl tools = LightControl.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_list);

        Intent intent = getIntent();
        // Expects a Serializable "set_model" extra, since getTimes on the next line dereferences
        // it at once.
        currentSetModel = (SetModel) intent.getSerializableExtra("set_model");

        loopTimes = currentSetModel.getTimes();

        modellistBar = (NavigationBar) findViewById(R.id.modelListBar);
        modellistBar.callback = this;
        modellistBar.centerTitleTxt.setText("Model");

        // loop count picker with values 1..60
        model_list_loopPicker = (SinglePickerView) findViewById(R.id.model_list_loopPicker);
        // Row i shows the value i+1, so row 0 is "1" and row 59 is "60"; the picker listener
        // relies on this offset.
        String[] dataStrs = new String[60];
        for (int i = 0; i < dataStrs.length; i++) {
            dataStrs[i] = "" + (i + 1);
        }

        model_list_loopPicker.setPickerStringItem(dataStrs,"Cycle");
        model_list_loopPicker.callback = this;

        model_list_bottomView = (ModelBottomView) findViewById(R.id.model_list_bottomView);
        model_list_bottomView.view_model_loopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model_list_loopPicker.setVisibility(View.VISIBLE);
            }
        });

        model_list_bottomView.view_model_playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new state is the inverse of the button's current selection, so each tap
                // alternates between start and stop.
                boolean isSelected = !model_list_bottomView.view_model_playBtn.isSelected();
                view.setSelected(isSelected);

                if (isSelected == true) {

                    // Playback runs off the UI thread and gets the current itemModelList, which
                    // after a refresh also holds the trailing empty create entry.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            tools.onRunTestLightListMethod(itemModelList, loopTimes, 1);
                        }
                    }).start();

                } else {
                    // Stopping resets LightControl's static counters and sets runStatus to 2 on
                    // the shared class, not on the tools instance.
                    LightControl.runTime = 0;
                    LightControl.smallLoopTimes = 0;
                    LightControl.bigLoopTimes = 0;
                    LightControl.runStatus = 2;
                }
            }
        });

        // Stays empty until onResume calls onRefreshTable.
        itemModelList = new ArrayList<>();

        modelListView = (ListView) findViewById(R.id.modelListView);
        // The adapter starts with its own empty list, which setAdapterList replaces on each
        // refresh.
        modelListAdapter = new ModelListAdapter(this, new ArrayList<ItemModel>());
        modelListAdapter.callback = this;
        modelListAdapter.createCallback = this;
        modelListView.setAdapter(modelListAdapter);

        if (currentSetModel != null) {
            loopTimes = currentSetModel.getTimes();
            model_list_bottomView.setLoopTimes(loopTimes);
            // The picker index is the loop count minus one, so 5 cycles select index 4.
            model_list_loopPicker.setPickerIndex(loopTimes - 1);
        } else {
            loopTimes = 1;
        }

        // Registered here and unregistered in onDestroy, so the MAIN-thread subscriber below only
        // receives events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateModelEvent(CreateModelEvent event) {

        // Status 1 deselects the play button, so the next tap starts playback again.
        if(event.getStatus() == 1 ){
            model_list_bottomView.view_model_playBtn.setSelected(false);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears the loop counters but leaves runStatus unchanged.
        LightControl.smallLoopTimes = 0;
        LightControl.runTime = 0;
        LightControl.bigLoopTimes = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so items saved in ModelDetailActivity show up on return.
        onRefreshTable();
    }


    public void onRefreshTable() {

        // LitePal query that matches rows by the parent set's id, built by string concatenation.
        itemModelList = DataSupport.where("set_model_id = " +
                currentSetModel.getId() ).find(ItemModel.class);

        // leave delete mode when there are no items
        if(itemModelList.size() == 0){
            isDeleteModel = false;
            modelListAdapter.isDeleteModel = false;
        }

        // Appended after the database rows, so the list always has at least one entry and its last
        // position is the create entry.
        addLastCreateItem();
        modelListAdapter.setAdapterList(itemModelList);
        modelListAdapter.notifyDataSetChanged();
    }

    // empty trailing item used as the "create" entry
    public void addLastCreateItem() {

        // Has no set_model_id and is never saved; it only fills the last row.
        ItemModel createModel = new ItemModel();
        itemModelList.add(createModel);
    }

    public void setDataMethod() {

        for (int i = 0; i < 7; i++) {
            new SmallModelItemBean();
        }
        // Rebinds the current itemModelList to the adapter and redraws it.
        modelListAdapter.setAdapterList(itemModelList);
        modelListAdapter.notifyDataSetChanged();
    }

    // NavigationBar delegate
    @Override
    public void onLeftBtnPressed() {
        finish();
    }

    @Override
    public void onRightBtnPressed() {
        // The adapter reads its own isDeleteModel flag, so both copies are flipped together before
        // the redraw.
        isDeleteModel = !isDeleteModel;
        modelListAdapter.isDeleteModel = isDeleteModel;
        modelListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCenterTitlePressed() {

    }

    @Override
    public void onModelItemDelete(int position) {

        // The position indexes itemModelList. The row is removed from the database and the list is
        // then reloaded from it.
        itemModelList.get(position).delete();
        onRefreshTable();
    }

    @Override
    public void onModelItemClick(int position) {

        // In delete mode a tap asks for confirmation before removing the item; otherwise it opens
        // the detail screen.
        if (isDeleteModel) {

            final ItemModel tempModel = itemModelList.get(position);
            String msgStr = "确定删除CH"+tempModel.getCh()+"?";
            DialogBuilder.alertDialog(this)
                    .setMessage(msgStr)
                    .setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tempModel.delete();
                            onRefreshTable();
                        }
                    })
                    .show();


        } else {

            Intent intent = new Intent(ModelListActivity.this, ModelDetailActivity.class);
            Bundle bundle = new Bundle();

            // The detail screen gets the parent set id under "key_id" and the tapped item under
            // "item_model".
            intent.putExtra("key_id",currentSetModel.getId());
            bundle.putSerializable("item_model", itemModelList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    @Override
    public void onCreateModelMethod() {
        // Same path as editing, but without "item_model", so the detail screen receives only the
        // set id.
        Intent intent = new Intent(ModelListActivity.this, ModelDetailActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("key_id",currentSetModel.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    // SinglePickerView delegate
    @Override
    public void onSinglePickerSelected(int row, SinglePickerView singlePickerView) {

        singlePickerView.setVisibility(View.GONE);

        // Row is zero-based, so row 9 gives 10 cycles. The value is saved to the SetModel row by
        // its id and shown on the loop button.
        loopTimes = row + 1;
        currentSetModel.setTimes(loopTimes);
        currentSetModel.update(currentSetModel.getId());
        model_list_bottomView.view_model_loopBtn.setText("" + loopTimes);
    }
}
