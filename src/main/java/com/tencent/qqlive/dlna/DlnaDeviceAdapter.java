/*
 * Adapts a list of DlnaDeviceItem rows to device-list views. Each row shows the name, shows a
 * check icon when the item is active, and shows a cannot-connect note when the item is not
 * connected. Views are recycled through DeviceViewHolder tags. The adapter uses the list reference
 * given to setDeviceList as it is, so later changes to that list appear on the next redraw.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.views.DataAdapter;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 显示DMR设备列表的adapter
 */
public class DlnaDeviceAdapter extends DataAdapter {

    private ArrayList<DlnaDeviceItem> deviceList;

    private Activity activity;

    public DlnaDeviceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDeviceList(ArrayList<DlnaDeviceItem> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before setDeviceList is
        // called.
        return deviceList == null ? 0 : deviceList.size();
    }

    /**
     * Returns null when no list is set. An index outside the list throws from ArrayList.get.
     */
    public Object getDeviceAt(int position) {
        return deviceList == null ? null : deviceList.get(position);
    }

    /**
     * Each row's id is its position, so ids change when items are reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent and not attached; the holder is stored in the view's tag
            // so that recycled views skip the lookups.
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_dlna_device, null, false);
            viewHolder = new DeviceViewHolder();
            viewHolder.divider = view.findViewById(R.id.split);
            viewHolder.nameText = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.activeIcon = (ImageView) view.findViewById(R.id.active_iv);
            viewHolder.cannotConnectText = (TextView) view.findViewById(R.id.tv_cannot_connect);
            view.setTag(viewHolder);
        } else {
            // A recycled view is assumed to carry the DeviceViewHolder set when it was inflated.
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        DlnaDeviceItem device = (DlnaDeviceItem) getDeviceAt(position);
        if (device != null) {
            viewHolder.nameText.setText(device.name);
            // Both branches set visibility, because a recycled row can still show the state of its
            // previous item.
            if (device.connected) {
                viewHolder.cannotConnectText.setVisibility(View.GONE);
            } else {
                viewHolder.cannotConnectText.setVisibility(View.VISIBLE);
            }
            // 显示选中标记
            if (device.active) {
                viewHolder.activeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.activeIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
