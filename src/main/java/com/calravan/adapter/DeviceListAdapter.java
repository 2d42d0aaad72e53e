/*
 * Renders Bluetooth search results as rows showing the device name and a connection status,
 * reusing inflated rows through a DeviceListHolder stored as the view tag. A row reads as
 * connected only when its address equals the static YNBleTools.MAC, so the status follows that
 * shared value each time rows are bound.
 */
package com.calravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.calravan.R;
import com.calravan.common.BLE_Tools.YNBleTools;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter{

    Context context;
    LayoutInflater mInflater;
    List<SearchResult> beanList;

    public DeviceListAdapter(Context c, List<SearchResult> list, String mac) {
        this.context = c;
        this.beanList = list;
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference only; nothing here refreshes the list view.
     */
    public void setAdapterList(List<SearchResult> list) {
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
        SearchResult bean = beanList.get(position);
        DeviceListHolder holder;

        if(convertView == null) {
            holder = new DeviceListHolder();
            //利用LayoutInflater来动态加载布局
            convertView = mInflater.inflate(R.layout.list_device_item, null);

            holder.deviceNameTxt = (TextView) convertView.findViewById(R.id.device_list_nameTxt);
            holder.deviceStatusTxt = (TextView) convertView.findViewById(R.id.device_list_statusTxt);

            convertView.setTag(holder);
        } else {
            holder = (DeviceListHolder) (convertView.getTag());
        }

        //数据init
        holder.deviceNameTxt.setText(bean.getName());

        // The null check keeps equals from being called on an unset MAC; a row whose address
        // matches it gets "已连接".
        if(YNBleTools.MAC != null && YNBleTools.MAC.equals(bean.getAddress())) {
            holder.deviceStatusTxt.setText("已连接");
        }
        else {
            // The status is cleared explicitly because a recycled row may still show the text of
            // the device it displayed before.
            holder.deviceStatusTxt.setText("");
        }

        return convertView;
    }

    public class DeviceListHolder{
        public TextView deviceNameTxt;
        public TextView deviceStatusTxt;
    }
}
