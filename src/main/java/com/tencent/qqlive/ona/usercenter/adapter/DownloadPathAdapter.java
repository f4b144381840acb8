/*
 * Lists storage volumes as radio rows for picking a download location. Each row shows the volume
 * description, its label, its total and free space, and a bar filled by the used share. The
 * checked row is whichever position selectedPosition holds. getView also sets selectedPosition
 * itself when it draws a volume whose label equals path, so the mark can move as rows are drawn.
 * Row views are reused through a DownloadPathViewHolder stored in each view's tag.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * 存储卡选择的适配器
 */
public class DownloadPathAdapter extends BaseAdapter {

    private Context context;
    private List<StorageVolume> items;
    private String path;
    /**
     * -1 means no row is checked until setSelectedPosition is called or getView draws a label that
     * matches path.
     */
    private int selectedPosition = -1;

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public DownloadPathAdapter(Context context, List<StorageVolume> items, String path) {
        this.context = context;
        this.items = items;
        this.path = path;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DownloadPathViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_listview_setting_downloadpath, null);
            holder = new DownloadPathViewHolder(this);
            holder.radioButton = (RadioButton) view.findViewById(R.id.storage_path_choice);
            holder.kindView = (TextView) view.findViewById(R.id.storageKind);
            holder.idView = (TextView) view.findViewById(R.id.storageId);
            holder.sizeView = (TextView) view.findViewById(R.id.storageSize);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.downloadpath_storageSizePercent);
            view.setTag(holder);
        } else {
            holder = (DownloadPathViewHolder) view.getTag();
        }
        // The first row gets a different background. Both branches set it because recycled views
        // keep the last background.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.img_item_up_2);
        } else {
            view.setBackgroundResource(R.drawable.img_item_up);
        }
        StorageVolume item = items.get(position);
        if (item == null) return null;
        // A matching label overwrites selectedPosition while drawing. For example, if
        // setSelectedPosition(0) was called but row 2's label equals path, row 2 becomes checked
        // once it is drawn.
        if (!CollectionUtils.isEmpty(item.getLabel()) && item.getLabel().equals(path)) {
            selectedPosition = position;
        }
        // Both branches set the check state and the colour, so a recycled row does not keep the
        // look of the row it last showed.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
            holder.kindView.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {
            holder.radioButton.setChecked(false);
            holder.kindView.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        holder.kindView.setText(item.getDescription());
        holder.idView.setText(items.get(position).getLabel());

        Long totalSize = items.get(position).getTotalSize();
        Long availableSize = StorageUtils.getAvailableBytes(items.get(position).getPath());
        holder.sizeView.setText("总容量" + StorageUtils.formatSize(totalSize) + ",可用空间" + StorageUtils.formatSize(availableSize));

        holder.progressBar.setMax(100);
        // percent is the free share, and the bar shows the used share. For example, a total of 32
        // GB with 8 GB free gives percent 25 and progress 75. A zero total gives percent 0 and a
        // full bar without dividing.
        int percent = totalSize != 0 ? (int) (availableSize * 100 / totalSize) : 0;
        holder.progressBar.setProgress(100 - percent);

        return view;
    }
}
