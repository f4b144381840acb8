/*
 * Backs a list of the download records that the shared DownloadModel holds under one directory
 * key, and keeps an edit-mode selection of episode ids. refresh pulls the records for dirPath,
 * sorts them by episode order and redraws the list. Row clicks go through
 * DownloadedItemClickListener, which reads items, editMode and handler and calls addSelected or
 * removeSelected. deleteSelected shows a loading dialog and asks the model to delete the selected
 * ids. Between register and unregister the adapter receives the model's download callbacks, passes
 * each one to an optional listener, and closes the dialog when a batched removal arrives.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.EpisodeOrderComparator;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadedVideoAdapter extends BaseAdapter implements IDownloadListener {
    private LayoutInflater inflater;
    Context context;
    /**
     * Episode ids chosen in edit mode. addSelected keeps empty strings and duplicates out, and
     * getSelectedIds returns this same list.
     */
    private ArrayList<String> selectedIds;
    /**
     * getView reads this to show or hide check boxes, and the click listener reads it to choose
     * between toggling the selection and opening the video.
     */
    boolean editMode;
    private String defaultImageUrl;
 
    /**
     * Key passed to getTasksByKey in refresh.
     */
    private String dirPath;
    /**
     * While false, refresh does nothing; deleteSelected sets it back to true when nothing was
     * selected.
     */
    boolean refreshEnabled;

    /**
     * Loading dialog opened by deleteSelected.
     */
    AlertDialog dialog;
    /**
     * Supplied by the owner; the click listener posts message 1003 here after each selection
     * toggle.
     */
    Handler handler;

    /**
     * Shared DownloadModel singleton that supplies records, sizes and the storage path, and
     * receives delete requests.
     */
    private DownloadModel cacheManager;
    /**
     * Optional target for every forwarded download callback; when it is null, callbacks are
     * dropped, but a batched removal still dismisses the dialog.
     */
    private IDownloadListener downloadListener;

    /**
     * Rows currently shown, replaced only by refresh and indexed by position in getView, getItem
     * and the click listener.
     */
    List<DownloadRecordInfo> items = new ArrayList<DownloadRecordInfo>();

    /**
     * Starts outside edit mode with refresh allowed and an empty selection.
     */
    public DownloadedVideoAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.selectedIds = new ArrayList<String>();
        this.editMode = false;
        this.refreshEnabled = true;
        this.context = context;
        this.handler = handler;
        
        cacheManager = DownloadModel.getInstance();
    }

    public void setEditMode(boolean editModel) {
        editMode = editModel;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null instead of reaching items.get.
        return (items != null && items.size() > 0) ? (DownloadRecordInfo) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the holder set by createItemView as their tag, so only fresh rows are
        // inflated.
        if (convertView == null)
            convertView = createItemView();
        DownloadedViewHolder holder = (DownloadedViewHolder) convertView.getTag();
        DownloadRecordInfo downloadRecordInfo = null;

        if (!CollectionUtils.isEmpty(items)) {
            downloadRecordInfo = items.get(position);
        }
        if (downloadRecordInfo != null) {
            holder.titleView.setText(downloadRecordInfo.getEpisodeName());
            holder.sizeView.setText(StorageUtils.formatSize(downloadRecordInfo.getTotalFileSize()));
            holder.sizeView.setVisibility(View.VISIBLE);
            // Uses defaultImageUrl when the record has no image URL of its own.
            holder.imageView.setImageUrl(downloadRecordInfo.getImageUrl() != null ? downloadRecordInfo.getImageUrl() : defaultImageUrl, ScalingUtils.ScaleType.CENTER_CROP,R.raw.default_bg_transparent, true);
            // The tick is rebuilt from selectedIds on every bind, so a recycled row cannot carry
            // another row's check state.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(isSelected(downloadRecordInfo.getEpisodeId()));
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            }
            // A new listener per bind captures the current position, so a reused view acts on the
            // row it now shows.
            convertView.setOnClickListener(new DownloadedItemClickListener(this, position));
        }
        return convertView;
    }

    private View createItemView() {
        View convertView = null;
        if (inflater != null) {
            // The holder is stored as the view's tag, which is how getView and the click listener
            // find the row's widgets.
            convertView = inflater.inflate(R.layout.ona_item_listview_video_downloaded, null);
            DownloadedViewHolder holder = new DownloadedViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.choice);
            holder.imageView = (TXImageView) convertView.findViewById(R.id.downloaded_video_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.downloaded_video_title);
            holder.sizeView = (TextView) convertView.findViewById(R.id.downloaded_video_size);
            convertView.setTag(holder);
        }
        return convertView;
    }

    public void setRefreshEnabled(Boolean refresh) {
        this.refreshEnabled = refresh;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    public int getSelectedCount() {
        return selectedIds == null ? 0 : selectedIds.size();
    }

    public void clearSelected() {
        if (selectedIds != null)
            selectedIds.clear();
    }

    /**
     * Empty or null ids never count as selected.
     */
    private boolean isSelected(String id) {
        return ((!TextUtils.isEmpty(id)) && (selectedIds != null)) ? selectedIds.contains(id) : false;
    }

    /**
     * Skips empty ids and ids already present; selectedIds is set in the constructor and never
     * reassigned, so it is not null here.
     */
    final void addSelected(String id) {
        if ((!TextUtils.isEmpty(id)) && (!selectedIds.contains(id))) {
            selectedIds.add(id);
        }
    }

    /**
     * Adds the episode id of every non-null record through addSelected. For example, records with
     * ids a, b and a leave the selection as [a, b].
     */
    public void selectAll() {
        int totalAmount = items == null ? 0 : items.size();
        for (int i = 0; i < totalAmount; i++) {
            DownloadRecordInfo downloadRecordInfo = items.get(i);
            if (downloadRecordInfo != null)
                addSelected(downloadRecordInfo.getEpisodeId());
        }
    }

    /**
     * Does nothing for empty or unselected ids; otherwise the single matching entry is removed.
     */
    public void removeSelected(String id) {
        if ((!TextUtils.isEmpty(id)) && (selectedIds != null) && (selectedIds.contains(id))) {
            selectedIds.remove(id);
        }
    }

    /**
     * Returns 0 when there is no model.
     */
    public long getCacheSize() {
        return cacheManager != null ? cacheManager.getTotalSize() : 0;
    }

    public String getCachePath() {
        return cacheManager.getStorageRootPath();
    }

    public void setDefaultImageUrl(String url) {
        this.defaultImageUrl = url;
    }

    public void setDirPath(String url) {
        this.dirPath = url;
    }

    /**
     * Until this runs, no callback reaches downloadListener and the delete dialog is not
     * dismissed.
     */
    public void register() {
        cacheManager.addDownloadListener(this);
    }

    public void unregister() {
        cacheManager.removeDownloadListener(this);
    }

    public void setDownloadListener(IDownloadListener iDownloadListener) {
        this.downloadListener = iDownloadListener;
    }

    /**
     * When enabled, replaces the rows with the model's records for dirPath and sorts them with
     * EpisodeOrderComparator. A null list keeps the old rows, but the list is still notified.
     */
    public void refresh() {
        if (refreshEnabled) {
        	  List<DownloadRecordInfo> list = cacheManager.getTasksByKey(dirPath);
              if (list != null) {
                  items.clear();
                  items.addAll(list);
                  Collections.sort(items, new EpisodeOrderComparator());
              }
            notifyDataSetChanged();
        }
    }

    public void deleteSelected() {
        ArrayList<String> ids = getSelectedIds();
        // The loading dialog stays up until onDownloadBatchedRemoved dismisses it.
        if (!CollectionUtils.isEmpty(ids)) {
        	
              dialog = new LoadingDialog(context, null);
              dialog.show();
              cacheManager.deleteTasks(ids);
             // Leaving edit mode here means the next bind hides every check box.
             setEditMode(false);
        } else {
            // With nothing selected, refresh is turned back on and a toast shows the
            // select_operating_records text.
            setRefreshEnabled(true);
            ToastUtils.showToast(context.getResources().getString(R.string.select_operating_records), 0);
        }
        // The selection is cleared in both branches, after deleteTasks has received the ids list.
        clearSelected();
    }

    /**
     * This callback and each one after it pass their arguments unchanged to downloadListener when
     * one is set.
     */
    @Override
    public void onDownloadAdded(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadAdded(s);
        }
    }

    @Override
    public void onDownloadFailedToAdd(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadFailedToAdd(s);
        }
    }

    @Override
    public void onDownloadProgress(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadProgress(s);
        }
    }

    @Override
    public void onDownloadError(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadError(s);
        }
    }

    @Override
    public void onDownloadFinish(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadFinish(s);
        }
    }

    @Override
    public void onDownloadRemoved(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadRemoved(s);
        }
    }

    @Override
    public void onDownloadFailedToRemove(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadFailedToRemove(s);
        }
    }

    @Override
    public void onDownloadStarted(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadStarted(s);
        }
    }

    @Override
    public void onDownloadFailedToStart(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadFailedToStart(s);
        }
    }

    @Override
    public void onDownloadStoped(String s) {
        if (downloadListener != null){
            downloadListener.onDownloadStoped(s);
        }
    }

    @Override
    public void onDownloadFailedToStop(String taskKey) {
        if (downloadListener != null){
            downloadListener.onDownloadFailedToStop(taskKey);
        }
    }

    @Override
    public void onDownloadStateChanged(String taskKey) {
        if (downloadListener != null){
            downloadListener.onDownloadStateChanged(taskKey);
        }
    }

    @Override
    public void onDownloadBatchedRemoved(List<Object> taskTags, List<Object> tasks) {
        if (downloadListener != null){
            downloadListener.onDownloadBatchedRemoved(taskTags, tasks);
        }
        // Dismissal comes after forwarding, so the listener runs while the loading dialog is still
        // showing.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> taskTags, List<Object> tasks) {
        if (downloadListener != null){
            downloadListener.onDownloadBatchedStarted(taskTags, tasks);
        }
    }

    @Override
    public void onDownloadBatchedStopped(List<Object> taskTags, List<Object> tasks) {
        if (downloadListener != null){
            downloadListener.onDownloadBatchedStopped(taskTags, tasks);
        }
    }
}
