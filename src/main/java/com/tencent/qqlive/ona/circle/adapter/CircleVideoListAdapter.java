/*
 * Backs a list of selectable short videos for a circle post: videos holds every row and
 * selectedVideos holds the picks. The constructor builds a CirclePublishModel with caching off and
 * registers this adapter on it. setRequestType starts a load, and onLoadFinish passes only
 * successful results on to the LoadResultListener. appendCachedVideos then merges the model's
 * videos into the rows without repeating a vid. Tapping a row toggles its selection, capped by
 * maxSelectCount, and posts the new count to the handler. None of the list mutators refresh the
 * view, so callers call notifyDataSetChanged themselves and unregisterDataListener when finished.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.model.CirclePublishModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoUtils;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.ONAPlayerView;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleVideoListAdapter extends BaseAdapter implements ActionClickListener, LoadFinishListener {
    private Context context;
    private Handler handler;
    private CirclePublishModel dataManager;
    private LoadResultListener callback = null;
    private WriteCircleMsgInfo msgInfo;
    /**
     * Checked only in onActionClick; nothing shown changes it from 1, so taps can select at most
     * one video.
     */
    private int maxSelectCount = 1;
    /**
     * Public and also set through setEmptyStateListener; notifyDataSetChanged calls it whenever
     * callback is non-null.
     */
    public EmptyStateListener emptyStateListener;
    /**
     * Rows in display order; appends, inserts, merges and clears change it without notifying the
     * list.
     */
    private ArrayList<CircleShortVideoUrl> videos = new ArrayList<>();
    /**
     * Picked videos in the order they were added; mergeVideos moves them to the front of videos.
     */
    private ArrayList<CircleShortVideoUrl> selectedVideos = new ArrayList<>();

    public CircleVideoListAdapter(Context context, Handler handler, WriteCircleMsgInfo msgInfo) {
        this.context = context;
        this.handler = handler;
        this.msgInfo = msgInfo;
        // Caching is switched off and this adapter registered as listener so load results reach
        // onLoadFinish; unregisterDataListener removes the registration.
        dataManager = new CirclePublishModel(this.msgInfo);
        if (dataManager != null) {
            dataManager.setCacheEnabled(false);
            dataManager.addListener(this);
        }
    }

    public void appendVideos(List<CircleShortVideoUrl> values) {
        if (null != values && !values.isEmpty()) {
            videos.addAll(values);
        }
    }

    /**
     * A position past the end is clamped, so inserting at 5 into a list of 3 appends at index 3; a
     * negative position is not clamped and ArrayList.addAll throws IndexOutOfBoundsException.
     */
    public void insertVideos(int position, List<CircleShortVideoUrl> values) {
        if (position > videos.size()) {
            position = videos.size();
        }
        if (null != values && !values.isEmpty()) {
            videos.addAll(position, values);
        }
    }

    public void prependVideos(List<CircleShortVideoUrl> values) {
        if (null != values && !values.isEmpty()) {
            videos.addAll(0, values);
        }
    }

    /**
     * 添加待导入的视频 <br>
     * 此处限制为只能添加一个视频
     */
    public boolean addPendingVideos(List<CircleShortVideoUrl> values) {
        // Accepts values only while the selection is empty and then adds all of them, so a
        // two-item list on an empty selection yields two picks; otherwise returns false and
        // changes nothing.
        if(null != values && !values.isEmpty() && selectedVideos.size() < 1 ){
            selectedVideos.addAll(values);
            return true;
        }
        return false;
        
    }

    public void unregisterDataListener() {
        if (null != dataManager)
            dataManager.removeListener(this);
    }

    public void clearVideos() {
        videos.clear();
        selectedVideos.clear();
    }

    public void clearSelectedVideos() {
        selectedVideos.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the adapter's selection.
     */
    public ArrayList<CircleShortVideoUrl> getSelectedVideos() {
        return selectedVideos;
    }

    public ArrayList<CircleShortVideoUrl> getVideos() {
        return videos;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel dataManager, int requestId, boolean isSuc, boolean canLoadMore) {
        if (null != callback && isSuc) {
            callback.onResult(requestId, isSuc, canLoadMore);
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds videos with the selection first: tempList takes selectedVideos, then whatever
     * videos still holds after VideoUtils.removeMatchingVids runs against the selection. With
     * nothing selected videos stays as is; with videos empty it becomes a copy of the selection.
     */
    public void mergeVideos() {
        if (!CollectionUtils.isEmpty(selectedVideos)) {
            ArrayList<CircleShortVideoUrl> tempList = new ArrayList<>();
            tempList.addAll(selectedVideos);
            if (!CollectionUtils.isEmpty(videos)) {
                VideoUtils.removeMatchingVids(videos, selectedVideos);
                tempList.addAll(videos);
            }
            videos.clear();
            videos.addAll(tempList);
            tempList.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        VideoViewHolder holder;
        if (convertView == null) {
            holder = new VideoViewHolder(this);
            // Inflated with no parent; the root view is itself the ONAPlayerView, and the holder
            // is stored as its tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.circle_video_list_view, null);
            holder.playerView = (ONAPlayerView) view;
            view.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
            view = convertView;
        }

        CircleShortVideoUrl videoUrl = videos.get(position);
        // On Wi-Fi both boolean flags passed to setDataSource are true, otherwise both are false.
        if (NetworkUtils.isWifi()) {
            holder.playerView.setDataSource(videoUrl, position, getItemViewType(position), true, this, true);
        } else {
            holder.playerView.setDataSource(videoUrl, position, getItemViewType(position), false, this, false);
        }
        // Demo videos hide the select icon and are given no action listener here.
        if (videoUrl.isDemoVideo) {
            holder.playerView.setSelectedIconVisible(false);

        } else {
            // The selection is copied into a List<Serializable>, the list type handed to
            // CommonCircleHelper.containsVideoUrl.
            final List<Serializable> selectList = new ArrayList<Serializable>();
            selectList.addAll(selectedVideos);
            if (CommonCircleHelper.containsVideoUrl(selectList, videoUrl)) {
                holder.playerView.setSelectedIcon(true);
            } else {
                holder.playerView.setSelectedIcon(false);
            }
            holder.playerView.setOnActionListener(this);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 89 only for the row whose position equals the shared player's Integer pending
        // extra, and only off Wi-Fi; every other row is type 1.
        if (SharedPlayerManager.getInstance().getPendingExtra() != null
                && SharedPlayerManager.getInstance().getPendingExtra() instanceof Integer
                && position == (Integer) SharedPlayerManager.getInstance().getPendingExtra()) {
            if (!NetworkUtils.isWifi()) {
                return 89;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type getItemViewType returns, 89, since view types have to lie
        // below this count.
        return 90;
    }

    /**
     * 把缓存中的video放进去，不在当前列表内的会加入，已在列表内的不再重复添加
     */
    public void appendCachedVideos() {
        // Reads only the first entry of the model's data list, cast to WriteCircleMsgInfo; if that
        // list or its circleShortVideoList is empty nothing changes.
        if (dataManager.getDataList().size() > 0 && !CollectionUtils.isEmpty(((WriteCircleMsgInfo) dataManager.getDataList().get(0)).circleShortVideoList)) {
            addNewVideos(((WriteCircleMsgInfo) dataManager.getDataList().get(0)).circleShortVideoList);
        }
    }

    /**
     * 把video加入当前列表，已存在相同vid的不重复添加
     */
    protected void addNewVideos(List<CircleShortVideoUrl> shortVideoUrls) {
        // Duplicates are checked by vid against a snapshot of videos taken before the loop, so
        // repeats inside shortVideoUrls all get added: videos [A] plus incoming [A, B, B] gives
        // [A, B, B]. An empty videos list takes every incoming item unchecked.
        if (videos.size() > 0) {
            List<CircleShortVideoUrl> cyclonedVideos = new ArrayList<>();
            cyclonedVideos.addAll(videos);
            for (CircleShortVideoUrl urlChanging : shortVideoUrls) {
                boolean isContains = false;
                for (CircleShortVideoUrl url : cyclonedVideos) {
                    if (((CircleShortVideoUrl) url).vid.equals(((CircleShortVideoUrl) urlChanging).vid)) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    videos.add(urlChanging);
                }
            }
            cyclonedVideos.clear();
        } else {
            videos.addAll(shortVideoUrls);
        }
    }

    public void setCallback(LoadResultListener callback) {
        this.callback = callback;
    }

    /**
     * Starts a model load of this type; the result returns through onLoadFinish to the callback
     * from setCallback.
     */
    public void setRequestType(int requestType) {
        dataManager.loadMedia(requestType);
    }

    @Override
    public void onActionClick(Action action, View view, Object extra) {
        // An unselected video is added unless the selection already holds maxSelectCount items, in
        // which case a toast shows the limit and nothing changes; a selected video is removed.
        if (extra != null && extra instanceof CircleShortVideoUrl) {
            CircleShortVideoUrl shortVideoUrl = (CircleShortVideoUrl) extra;
            List<Serializable> selectList = new ArrayList<Serializable>();
            selectList.addAll(selectedVideos);
            if (!CommonCircleHelper.containsVideoUrl(selectList, shortVideoUrl)) {
                if (selectedVideos.size() >= maxSelectCount) {
                    ToastUtils.showShort(String.format(context.getResources().getString(R.string.can_not_select_video_more), maxSelectCount));
                } else {
                    if (view != null) {
                        view.setSelected(true);
                    }
                    selectedVideos.add(shortVideoUrl);
                }
            } else {
                CommonCircleHelper.removeVideoUrlItem(selectedVideos, shortVideoUrl);
                if (view != null) {
                    view.setSelected(false);
                }
            }
            // Sent after every tap on a video, even a refused one, carrying the current selection
            // count to the handler.
            Message message = CommonCircleHelper.createCompleteMessage(handler, selectedVideos.size(), context);
            message.sendToTarget();
            AppLog.info("CircleVideoListAdapter", "now : " + selectedVideos);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // When callback is set, emptyStateListener is called without a null check, so it must be
        // set as well; an empty list reports true, any other false.
        if (callback != null) {
            if (getCount() == 0) {
                emptyStateListener.onEmptyStateChanged(true);
            } else {
                emptyStateListener.onEmptyStateChanged(false);
            }
        }
        super.notifyDataSetChanged();
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        emptyStateListener = listener;
    }
}
