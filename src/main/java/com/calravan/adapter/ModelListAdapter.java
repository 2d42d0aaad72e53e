/*
 * Lays out ItemModel entries two per row, in a left and a right ModelItemView, and shows a create
 * button on the last row. setAdapterList must run before any rows appear, because only it sets the
 * row count from the list size. getView maps row p to list indices 2p and 2p+1, tags each item
 * view with its index, gives both views the shared item callback and shows or hides their delete
 * buttons from isDeleteModel. The create button forwards clicks to createCallback.
 */
package com.calravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calravan.R;
import com.calravan.bean.ItemModel;
import com.calravan.custom_view.ModelItemView;

import java.util.List;

public class ModelListAdapter extends BaseAdapter{

    Context context;
    //利用LayoutInflater来动态加载布局
    LayoutInflater layoutInflater;
    List<ItemModel> beanList;
    /**
     * Number of list rows, which is half the item count rounded up; it stays 0 until
     * setAdapterList runs, so getCount returns 0 after construction alone.
     */
    int row = 0;
    public boolean isDeleteModel;

    public ModelListAdapter(Context c, List<ItemModel> initList) {

        this.context = c;
        layoutInflater = LayoutInflater.from(this.context);

        this.beanList = initList;
    }

    public void setAdapterList(List<ItemModel> list) {
        this.beanList = list;
        // Ceiling of size/2: 4 items give 2 rows, and 5 items give 3.
        row = (this.beanList.size()%2 == 0) ? (this.beanList.size()/2) : (this.beanList.size()/2+1);
    }

    @Override
    public int getCount() {

        return row;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ModelListHolder holder;
        if(convertView == null)
        {
            //创建一个holder对象用于缓存itemview对象
            holder = new ModelListHolder();

            //创建一个自定义的itemview用于布局使用
            convertView = layoutInflater.inflate(R.layout.list_model_item, null);

            holder.itemModelCenterTxtView = (TextView) convertView.findViewById(R.id.itemModelCenterTxtView);

            holder.leftView = (ModelItemView) convertView.findViewById(R.id.list_model_item_leftView);
            holder.rightView = (ModelItemView) convertView.findViewById(R.id.list_model_item_rightView);

            holder.list_model_createModelBtn = (Button) convertView.findViewById(R.id.list_model_createModelBtn);

            // The listener is attached once per inflated row but reads createCallback at each
            // click, so a callback assigned later still receives clicks, and a null callback is
            // ignored.
            holder.list_model_createModelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(ModelListAdapter.this.createCallback != null) {

                        ModelListAdapter.this.createCallback.onCreateModelMethod();
                    }

                }
            });

            holder.model_item_line0 = (TextView) convertView.findViewById(R.id.model_item_line0);
            holder.model_item_line1 = (TextView) convertView.findViewById(R.id.model_item_line1);
            holder.model_item_line2 = (TextView) convertView.findViewById(R.id.model_item_line2);

            //设置标签
            convertView.setTag(holder);
        }
        else
        {
            //holder 对象缓存itemview对象
            holder = (ModelListHolder) (convertView.getTag());
        }

        // Row 2, for example, covers list indices 4 and 5.
        int index = position * 2;
        int nextIndex = index + 1;

        // On the last row the three separator lines get the empty colour, and which items show
        // depends on whether nextIndex is the list's last index.
        if(position == row - 1) {

            holder.model_item_line0.setBackgroundResource(R.color.empty);
            holder.model_item_line1.setBackgroundResource(R.color.empty);
            holder.model_item_line2.setBackgroundResource(R.color.empty);

            // With 4 items the last row is 1; index 2 and nextIndex 3 equal size-1, so item 2
            // shows on the left, the right view is hidden and item 3 is not drawn. With 5 items
            // the last row is 2; nextIndex 5 is not 4, so both item views are hidden and only the
            // create button shows.
            if(nextIndex == beanList.size() - 1) {

                //布局view的数据
                ItemModel itemModel = beanList.get(index);
                holder.leftView.setItemData(itemModel);

                holder.itemModelCenterTxtView.setText(">");

                holder.leftView.setVisibility(View.VISIBLE);
                holder.rightView.setVisibility(View.GONE);

                holder.list_model_createModelBtn.setVisibility(View.VISIBLE);
            }
            else {

                holder.list_model_createModelBtn.setVisibility(View.VISIBLE);
                holder.rightView.setVisibility(View.GONE);
                holder.leftView.setVisibility(View.GONE);

                holder.itemModelCenterTxtView.setText("");
            }
        }
        else {

            // Every earlier row shows both items, white separator lines and no create button; each
            // property is set in both branches because rows are recycled.
            ItemModel itemModel_left = beanList.get(index);
            ItemModel itemModel_right = beanList.get(nextIndex);
            holder.leftView.setItemData(itemModel_left);
            holder.rightView.setItemData(itemModel_right);

            holder.itemModelCenterTxtView.setText(">");

            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.VISIBLE);

            holder.model_item_line0.setBackgroundResource(R.color.white);
            holder.model_item_line1.setBackgroundResource(R.color.white);
            holder.model_item_line2.setBackgroundResource(R.color.white);

            holder.list_model_createModelBtn.setVisibility(View.GONE);
        }

        // nextIndex is stored even when the right view is hidden, so on the last row it can name
        // an index that is not drawn.
        holder.leftView.viewTag = index;
        holder.rightView.viewTag = nextIndex;

        // Reassigned at every bind so that recycled views pick up the current callback.
        holder.leftView.callback = this.callback;
        holder.rightView.callback = this.callback;

        // isDeleteModel is read only here, so a change appears once rows are rebound, for example
        // after notifyDataSetChanged.
        if(isDeleteModel) {

            holder.leftView.view_model_deleteBtn.setVisibility(View.VISIBLE);
            holder.rightView.view_model_deleteBtn.setVisibility(View.VISIBLE);

        }else {

            holder.leftView.view_model_deleteBtn.setVisibility(View.GONE);
            holder.rightView.view_model_deleteBtn.setVisibility(View.GONE);

        }

        return convertView;
    }

    public class ModelListHolder{
        public ModelItemView leftView;
        public ModelItemView rightView;

        public Button list_model_createModelBtn;

        public TextView model_item_line0;
        public TextView model_item_line1;
        public TextView model_item_line2;

        public TextView itemModelCenterTxtView;
    }

    public interface ModelListInterface {

        public void onCreateModelMethod();
    }

    public ModelListInterface createCallback;

    public ModelItemView.ModelItemInterface callback;
}
