/*
 * Feeds the local-video ListView and owns its selection state. loadItems replaces the list from
 * LocalVideoHelper and sorts it with TitleComparator. getView binds each row and attaches an
 * ItemClickListener, which calls back into addToSelection or removeFromSelection. The selection is
 * held in two lists, selectedItems and selectedIds, which are filled and cleared together;
 * selectedIds drives the checkbox state and the counts sent to the SelectionListener.
 * deleteSelected passes selectedItems to LocalVideoHelper.deleteVideos and then fires
 * onSelectionReset so the owner can reload.
 */
package com.tencent.qqlive.oem.localvideo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.oem.model.VideoInfo;
import com.tencent.qqlive.oem.utils.LocalVideoHelper;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Read by ItemClickListener to choose between toggling selection and playing the video.
     */
    boolean selectionMode; // 编辑模式，显示选中checkbox
    private boolean showPlaceholder;
    private LinkedList<VideoInfo> items;
    private Handler mainHandler;

    private ArrayList<VideoInfo> selectedItems; // 选中条目列表
    SelectionListener selectionListener;
    /**
     * ItemClickListener reads its size as the selection count.
     */
    ArrayList<String> selectedIds; // 选中id
    Context context;

    private Dialog progressDialog = null;

    public VideoListAdapter(Context ctx) {
        selectionMode = false;
        showPlaceholder = true;
        items = new LinkedList<VideoInfo>();
        selectedItems = new ArrayList<VideoInfo>();
        selectedIds = new ArrayList<String>();
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void loadItems(Context ctx) {
        // A new list object is built each time, so a list taken earlier from getItems keeps the
        // old contents.
        items = new LinkedList<VideoInfo>(LocalVideoHelper.listLocalVideos(ctx));
        Collections.sort(items, new TitleComparator(this)); // 使用名称顺序排列
        notifyDataSetChanged();
    }

    /**
     * 获取对应position的条目
     *
     * @param position
     * @return
     */
    public VideoInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the id.
        return id;
    }

    @Override
    public View getView(final int id, View v, ViewGroup parent) {
        View view = v;
        ViewHolder holder;
        if (view == null) { // 意味着没有重用view
            view = inflater.inflate(R.layout.oem_local_video_list_item_layout, null);
            // A holder is built only for newly inflated rows; recycled rows reuse the one stored
            // in their tag, which ItemClickListener also reads.
            holder = new ViewHolder(this);
            holder.checkBox = (CheckBox) view.findViewById(R.id.choice);
            holder.thumbnail = (TXImageView) view.findViewById(R.id.video_img);
            holder.titleView = (TextView) view.findViewById(R.id.video_title);
            // 设置状态
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final VideoInfo video = getItemAt(id);

        if (!selectionMode) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            String file_path = video.getFilePath();
            // Recomputed on every bind because rows are recycled; without it a reused row would
            // keep the previous video's check.
            holder.checkBox.setChecked(selectedIds.contains(video.getVideoId()));
        }

        String defaultImgURL = null;
        if (!TextUtils.isEmpty(video.getThumbnailPath())) {
            // Turns a local thumbnail path into a file URI string; with no path, null is passed
            // on.
            defaultImgURL = Uri.fromFile(new File(video.getThumbnailPath())).toString();
        }
        holder.thumbnail.setImageUrl(defaultImgURL, ScaleType.CENTER_CROP, R.drawable.default_baipai_background,
                ScaleType.FIT_XY, true);

        holder.titleView.setText(video.getDisplayName());
        // A fresh listener on each bind ties the recycled row to the video it now shows.
        view.setOnClickListener(new ItemClickListener(this, video));
        return view;
    }

    void addToSelection(VideoInfo video) {
        if (null == video || CollectionUtils.isEmpty(video.getFilePath())) {
            return;
        }
        // The video is added only if some listed item shares its file path. The selectedIds check
        // blocks a second add when several items match or the video is already selected.
        for (VideoInfo v : items) {
            if (!CollectionUtils.isEmpty(v.getFilePath()) && v.getFilePath().equals(video.getFilePath())) {
                if (!selectedIds.contains(video.getVideoId())) {
                    selectedItems.add(video);
                    selectedIds.add(video.getVideoId());
                }
            }
        }
    }

    void removeFromSelection(VideoInfo video) {
        if (null == video || CollectionUtils.isEmpty(video.getFilePath())) {
            return;
        }
        if (selectedIds.contains(video.getVideoId())) {
            // Removes one occurrence of the id, and the loop below drops entries with that id from
            // selectedItems.
            selectedIds.remove(video.getVideoId());
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getVideoId().equals(video.getVideoId())) {
                    selectedItems.remove(i);
                }
            }
        }
    }

    public void setSelectionMode(boolean flag) {
        selectionMode = flag;
        // Leaving selection mode always discards the selection, while entering it keeps whatever
        // is already selected.
        if (!flag) {
            selectedItems.clear();
            selectedIds.clear();
        }
    }

    public void setShowPlaceholder(boolean flag) {
        showPlaceholder = flag;
        // Callers rely on this redraw after they change the selection state.
        notifyDataSetChanged();
    }

    /**
     * 选中所有条目
     */
    public void selectAll() {
        selectedItems.clear();
        selectedIds.clear();
        synchronized (items) {
            for (VideoInfo v : items) {
                if (!CollectionUtils.isEmpty(v.getFilePath())) {
                    selectedItems.add(v);
                    selectedIds.add(v.getVideoId());

                    if (selectionListener != null) {
                        // Fires once for each added item with the running count: 3 items with
                        // paths give counts 1, 2 and 3. The last count matches getCount only if
                        // every item has a path.
                        selectionListener.onSelectionChanged(v, selectedItems.size(), true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 清除选中条目
     */
    public void clearSelection() {
        selectedItems.clear();
        selectedIds.clear();

        notifyDataSetChanged();

        if (selectionListener != null) {
            // A null video with a count of 0 tells the listener that nothing is selected.
            selectionListener.onSelectionChanged(null, 0, false);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * 删除选中条目
     */
    public void deleteSelected() {
        if (CollectionUtils.isEmpty(selectedItems)) {
            ToastUtils.showToast(context.getResources().getString(R.string.select_delete_local_video),
                    Toast.LENGTH_SHORT);
            return;
        }
        // context must be an Activity, or the cast throws; nothing happens while the activity is
        // finishing.
        if (!((Activity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (progressDialog == null) {
                // Created once and reused on later deletions.
                progressDialog = new LoadingDialog(context, null);
            }
            progressDialog.show();
            LocalVideoHelper.deleteVideos(context, selectedItems);

            if (selectionListener != null) {
                // Fired after deleteVideos returns; the activity's handler leaves edit mode,
                // reloads the list and clears the selection.
                selectionListener.onSelectionReset();
            }
            progressDialog.dismiss();
        }
    }

    public LinkedList<VideoInfo> getItems() {
        // Returns the live list, not a copy; updateStorageInfo locks on it while summing sizes.
        return items;
    }
}
