/*
 * Lets the user create, delete, open and run saved light modes, each stored as a SetModel row
 * whose ItemModel rows are its steps. onRefreshTable reloads every SetModel into beanList and the
 * adapter, and runs in onResume, after a save, and after a delete through myHandler. The adapter's
 * currentSelecteIndex string holds the chosen row, and both the run button and the delete button
 * parse it as an index into beanList. A run hands the mode's items to the shared LightControl on a
 * new thread. Stopping, pausing and a CreateModelEvent with status 0 reset that controller's
 * fields or the button's state.
 */
package com.calravan.yn_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.yhq.dialog.builder.EditTextDialogBuilder;
import cn.yhq.dialog.core.DialogBuilder;

import com.calravan.Event.CreateModelEvent;
import com.calravan.R;
import com.calravan.adapter.CreateModelAdapter;
import com.calravan.bean.ItemModel;
import com.calravan.bean.SetModel;
import com.calravan.common.BLE_Tools.LightControl;
import com.calravan.custom_view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Row positions in the list, in currentSelecteIndex and in beanList line up only while beanList
 * holds the latest onRefreshTable result.
 */
public class CreateModelActivity extends BaseActivity implements NavigationBar.NavigationBarInterface{

    NavigationBar createmodelBar;
    ImageButton createmodel_openBtn;
    ListView createModelListView;
    CreateModelAdapter createModelAdapter;
    Button list_footer_create_model;

    /**
     * Starts empty in onCreate and is replaced with the database contents on each refresh, so it
     * is filled by the time a click can reach it.
     */
    List<SetModel> beanList;

    /**
     * A single shared controller; this screen and the run thread both read and write its public
     * fields.
     */
    LightControl tools = LightControl.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_model);

        // 导航栏
        createmodelBar = (NavigationBar)findViewById(R.id.createmodelBar);
        createmodelBar.callback = this;
        createmodelBar.centerTitleTxt.setText("Create Model");
        // 底栏打开按钮
        createmodel_openBtn = (ImageButton)findViewById(R.id.createmodel_openBtn);
        createmodel_openBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ImageButton btn = (ImageButton)view;
                // The selected state is flipped first, so selected now means start and not
                // selected means stop.
                btn.setSelected(!btn.isSelected());
                if (btn.isSelected()) {
                    // An empty string means no row is chosen; the button is put back to unselected
                    // so it does not show a run that never started.
                    if (createModelAdapter.currentSelecteIndex.length() == 0) {
                        Toast.makeText(CreateModelActivity.this, "请选择模式", Toast.LENGTH_SHORT).show();
                        btn.setSelected(false);
                        return;
                    }
                    createmodel_openBtn.setSelected(true);
                    // getItemModelList
                    int index = Integer.valueOf(createModelAdapter.currentSelecteIndex);
                    final SetModel model = beanList.get(index);
                    final List<ItemModel> tempList = DataSupport.where("set_model_id = " + model.getId()).find(ItemModel.class);
                    if (tempList == null || tempList.size() == 0) {
                        Toast.makeText(CreateModelActivity.this, "请添加模式的子项", Toast.LENGTH_SHORT).show();
                        btn.setSelected(false);
                        return;
                    }
                    // The stop branch below sets runStatus to 2. When that is seen here, the
                    // counters and runStatus are reset before the new run starts, with a short
                    // pause in between.
                    if (tools.runStatus == 2) {
                        tools.runTime = 0;
                        tools.smallLoopTimes = 0;
                        tools.bigLoopTimes = 0;
                        tools.runStatus = 0;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                    // 添加停止项
                    tempList.add(new ItemModel());
                    // loopTimes
                    final int loopTimes = model.getTimes();
                    // The run goes on its own thread and reports nothing back here; the button
                    // only changes again through a click or a CreateModelEvent.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("==>>", "big run " + tempList.size() + " looptimes " + loopTimes);
                            tools.onRunTestLightListMethod(tempList, loopTimes, 0);
                        }
                    });
                    thread.start();
                } else { // 停止运行
                    // 停止
                    tools.runTime = 0;
                    tools.smallLoopTimes = 0;
                    tools.bigLoopTimes = 0;
                    tools.runStatus = 2;
                    // 更新显示
                    createmodel_openBtn.setSelected(false);
                }
            }
        });

        createModelListView = (ListView)findViewById(R.id.createModelListView);
        List<SetModel> setList = new ArrayList<>();
        createModelAdapter = new CreateModelAdapter(this, setList);
        createModelListView.setAdapter(createModelAdapter);
        // 底部脚标
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds the create button, so it is added below all the mode rows.
        View footerView = inflater.inflate(R.layout.list_footer_create_model, null, false);
        // Not selectable: only its button acts, so an item click never gets the footer's position.
        createModelListView.addFooterView(footerView, null, false);
        list_footer_create_model = (Button)footerView.findViewById(R.id.list_footer_create_model);
        list_footer_create_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("", "创建 模式");
                DialogBuilder.editTextDialog(CreateModelActivity.this).setTitle("创建模式").setOnEditTextDialogListener(new EditTextDialogBuilder.OnEditTextDialogListener() {
                    @Override
                    public void onEditTextCreated(EditText editText) {
                        editText.setHint("请输入模式名称");
                    }
                    @Override
                    public boolean onEditTextSelected(EditText editText, String s) {
                        // 点击对话框确定 执行的按钮
                        String text = editText.getText().toString();
                        // An empty name saves nothing.
                        if (text == null || text.length() == 0) {
                            return false;
                        }
                        // 当前 时间戳
                        long currentDate = System.currentTimeMillis();
                        SetModel model = new SetModel();
                        model.setTitle(text);
                        model.setDate(currentDate);
                        // A default loop count of 1, which the run button later reads as
                        // loopTimes.
                        model.setTimes(1);
                        if (model.save()) {
                            Toast.makeText(CreateModelActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The new row appears only after onRefreshTable reloads every
                                    // SetModel from the database.
                                    onRefreshTable();
                                }
                            });
                        } else {
                            Toast.makeText(CreateModelActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                }).show();
            }
        });

        createModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 模式列表
                Intent intent = new Intent(CreateModelActivity.this, ModelListActivity.class);
                Bundle bundle = new Bundle();
                // Only mode rows can be clicked, so i is always a valid index into beanList.
                SetModel model = beanList.get(i);
                bundle.putSerializable("set_model", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        beanList = new ArrayList<>();

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateModelEvent(CreateModelEvent event) {
        // Any status other than 0 leaves the button as it is.
        if (event.getStatus() == 0) {
            createmodel_openBtn.setSelected(false);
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
        // The loop counters and runTime are zeroed, but runStatus and the button's state are left
        // unchanged.
        tools.smallLoopTimes = 0;
        tools.runTime = 0;
        tools.bigLoopTimes = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to this screen, so changes saved in ModelListActivity show up
        // here.
        onRefreshTable();
    }

    /**
     * Delete posts what = 1 here to refresh the list; other values are ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 刷新
                onRefreshTable();
            }
        }
    };

    public void onRefreshTable() {

        // An empty result gives the adapter a fresh empty list, but beanList keeps the result
        // itself.
        beanList = DataSupport.findAll(SetModel.class);
        if (beanList == null || beanList.size() == 0) {
            createModelAdapter.setAdapterList(new ArrayList<SetModel>());
        } else {
            createModelAdapter.setAdapterList(beanList);
        }
        createModelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCenterTitlePressed() {
        // 标题

    }

    @Override
    public void onLeftBtnPressed() {
        // 左边
        finish();
    }

    @Override
    public void onRightBtnPressed() {
        // 右边
        if (createModelAdapter.currentSelecteIndex.length() == 0) {
            return;
        }
        DialogBuilder.alertDialog(this).setMessage("确定删除已选中的模式?").setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<SetModel> tempList = new ArrayList<>();
                // Only the one chosen mode is put in tempList, so the loop deletes exactly one
                // row.
                int index = Integer.valueOf(createModelAdapter.currentSelecteIndex);
                tempList.add(beanList.get(index));
                for (int i = 0; i < tempList.size(); i++) {
                    tempList.get(i).delete();
                }
                // The selection is cleared before the reload, because after the delete the old
                // index would point to a different mode.
                createModelAdapter.currentSelecteIndex = "";
                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);

            }
        }).show();
    }

}
