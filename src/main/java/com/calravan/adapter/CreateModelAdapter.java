/*
 * Backs a list of SetModel titles in which each row has an ImageButton and at most one row is
 * marked selected. The selection is kept in currentSelecteIndex as the row position in decimal
 * text. getView reads it to set each button's selected state. A click rewrites it and calls
 * notifyDataSetChanged, so every visible row is redrawn and the previously marked row loses its
 * mark.
 */
package com.calravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calravan.R;
import com.calravan.bean.SetModel;

import java.util.List;

public class CreateModelAdapter extends BaseAdapter{

    Context context;
    //利用LayoutInflater来动态加载布局
    LayoutInflater layoutInflater;
    List<SetModel> beanList;
    /**
     * Empty means no row is selected; otherwise it must parse as an int, because getView passes it
     * to Integer.valueOf. setAdapterList does not reset it, so after a list swap it still names
     * the same position.
     */
    public String currentSelecteIndex = "";

    public CreateModelAdapter(Context c,List<SetModel> list) {
        this.context = c;
        layoutInflater = LayoutInflater.from(this.context);
        this.beanList = list;
    }

    /**
     * Only swaps the list reference; nothing here refreshes the list view.
     */
    public void setAdapterList(List<SetModel> list){
        this.beanList = list;
    }

    @Override
    public int getCount() {

        return beanList.size();
    }

    @Override
    public Object getItem(int position) {

        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SetModel bean = beanList.get(position);


        final CreateModelHolder holder;
        if(convertView == null)
        {
            //创建一个holder对象用于缓存itemview对象
            holder = new CreateModelHolder();

            //创建一个自定义的itemview用于布局使用
            convertView = layoutInflater.inflate(R.layout.list_create_model_item, null);

            holder.modelNameTxt = (TextView) convertView.findViewById(R.id.createModel_nameTxt);
            holder.selecteBtn = (ImageButton) convertView.findViewById(R.id.createModel_selecteBtn);
            //设置标签
            convertView.setTag(holder);
        }
        else
        {
            //holder 对象缓存itemview对象
            holder = (CreateModelHolder) (convertView.getTag());
        }
        // The position is stored on the button at every bind because recycled rows move to new
        // positions, and the click handler reads it back to learn which row was pressed.
        holder.selecteBtn.setTag(position);
        if(currentSelecteIndex.length() != 0) {
            int index = Integer.valueOf(currentSelecteIndex);
            if(index == position) {
                holder.selecteBtn.setSelected(true);
            }
            else {
                holder.selecteBtn.setSelected(false);
            }

        }else {
            holder.selecteBtn.setSelected(false);
        }

        holder.modelNameTxt.setText(bean.getTitle());

        holder.selecteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageButton ibtn = (ImageButton) v;

                // Pressing the selected row again deselects it: targetFlag becomes false and
                // currentSelecteIndex returns to "", so pressing position 3 twice ends with no
                // selection.
                boolean targetFlag = !ibtn.isSelected();
                ibtn.setSelected(targetFlag);
                int index = (Integer) ibtn.getTag();

                if(targetFlag) {
                    currentSelecteIndex = String.valueOf(index);
                }else {
                    currentSelecteIndex = "";
                }
                CreateModelAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface CreateModelInterface {

    }
    public class CreateModelHolder{
        public ImageButton selecteBtn;
        public TextView modelNameTxt;
    }
}
