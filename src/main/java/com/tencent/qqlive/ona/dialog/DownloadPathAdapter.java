/*
 * Lists the storage volumes from the download model's storage manager as rows for choosing a
 * download path. Each row shows the volume's description and label, its total and available size,
 * and a bar filled with the used share; its radio button is checked when the label equals the path
 * given at construction. Views are inflated once and recycled through an ItemViewHolder kept in
 * the view tag. Each row gets the same ItemClickListener and carries its volume in holder.item,
 * while the chosen volume is reported through the ItemSelectListener set with setListener.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.List;

public class DownloadPathAdapter extends BaseAdapter {

    private DownloadModel downloadManager;

    public void setListener(ItemSelectListener l) {
        listener = l;
    }

    /**
     * Receives the selection; setListener must be called before a row is clicked.
     */
    ItemSelectListener listener;

    /**
     * Read once in the constructor, so volumes added later are not shown.
     */
    private List<StorageVolume> items;

    private Context context;

    /**
     * Shared by every row; the clicked volume is taken from the row's holder.
     */
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Compared with each volume's label to decide which radio button is checked.
     */
    private String currentPath;

    public DownloadPathAdapter(Context context, String path) {
        this.context = context;
        downloadManager = DownloadModel.getInstance();
        items = downloadManager.getStorageManager().getVolumes();
        currentPath = path;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        // A position past the list returns the given view unchanged, which can be null.
        if (!CommonUtils.isEmpty(items) && items.size() > position) {
            final StorageVolume item = items.get(position);
            ItemViewHolder holder = null;
            if (contentView == null) {
                contentView = createItemView();
                holder = (ItemViewHolder) contentView.getTag();
            } else {
                holder = (ItemViewHolder) contentView.getTag();
            }
            // A recycled view without a holder tag is returned as it is.
            if (holder == null) {
                return contentView;
            }
            // Recycled rows keep old state, so the check mark and colour are reset before the
            // match test.
            holder.radioButton.setChecked(false);
            holder.titleView.setTextColor(context.getResources().getColor(android.R.color.black));

            holder.titleView.setText(item.getDescription());
            holder.subtitleView.setText(item.getLabel());

            long totalSize = item.getTotalSize();
            // Available bytes are queried on each bind, so the figure follows current free space.
            long availableSize = StorageUtils.getAvailableBytes(item.getPath());
            holder.sizeView.setText("总" + "容量" + StorageUtils.formatSize(totalSize) + ",可用空间" + StorageUtils.formatSize(availableSize));

            holder.progressBar.setMax(100);
            // Integer percentage of free space, with the bar showing the used share. For example,
            // 30 of 120 bytes free gives 25, so the bar is at 75.
            int perCent = (int) (availableSize * 100 / totalSize);
            holder.progressBar.setProgress(100 - perCent);

            // At most one row matches when the labels are distinct; with duplicate labels, every
            // one of them is checked.
            if (item.getLabel().equals(currentPath)) {
                holder.radioButton.setChecked(true);
            }

            // Stores the volume so the shared click listener knows which row was tapped.
            holder.item = item;
            contentView.setOnClickListener(itemClickListener);
            return contentView;
        }
        return contentView;
    }

    private View createItemView() {
        // Inflated with no parent, so layout params from the root element of the row layout are
        // not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ona_item_listview_dialog_setting_downloadpath, null);
        ItemViewHolder holder = new ItemViewHolder();
        holder.radioButton = (RadioButton) contentView.findViewById(R.id.storage_path_choice);
        holder.titleView = (TextView) contentView.findViewById(R.id.storageKind);
        holder.subtitleView = (TextView) contentView.findViewById(R.id.storageId);
        holder.sizeView = (TextView) contentView.findViewById(R.id.storageSize);
        holder.progressBar = (ProgressBar) contentView.findViewById(R.id.dialog_downloadpath_storageSizePercent);
        contentView.setTag(holder);
        return contentView;
    }


}
