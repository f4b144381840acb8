/*
 * Keeps one non-series video list of the detail page, keyed by dataKey, and tracks which item has
 * focus. Its DetailVideoListModel comes from ModelCacheFactory for the page ids and dataKey, and
 * supplies the filtered list and selected vid and receives the cover data. The dataProvider
 * listener is attached to it by setDataProvider and bus event 300, and detached by unbind, release
 * and event 301. The select methods move currentIndex and currentItem through selectIndex, which
 * may advance the model's selected vid. updateFocus then highlights that vid in the bound
 * ONADetailsVideoListView.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONADetailsVideoListView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 视频详情页视频列表//非系列
 */

public class DetailVideoListPresenter extends DetailBasePresenter {
    private ONADetailsVideoListView videoListView;
    private String dataKey = null;
    /**
     * Display order; the model's filtered list when it holds all data, otherwise the last
     * VideoDataList's items.
     */
    private ArrayList<VideoItemData> videoItems = null;
    /**
     * Holds only keys 0 and 1 with non-empty cover lists; see setCoverData.
     */
    private Map<Integer, CoverDataList> coverMap = new HashMap<>();
    private VideoItemData currentItem = null;
    /**
     * -1 means nothing selected; clearFocus resets it.
     */
    private int currentIndex = -1;
    public String belongKey = null;
    public String moduleTitle = null;

    private DetailVideoListModel listManager;

    /**
     * @param pageInfo  页面全局数据管理
     */
    public DetailVideoListPresenter(Context context, VideoDetailInfo pageInfo, String dataKey) {
        super(context, pageInfo);
        this.dataKey = dataKey;
        this.listManager = ModelCacheFactory.getVidModel(pageInfo.columnId, pageInfo.coverId, pageInfo.dataKey, pageInfo.sourceType, dataKey);
    }

    @Override
    void release() {
        belongKey = null;
        moduleTitle = null;
        videoItems = null;
        // Requests are cancelled before the listener is removed.
        listManager.cancelRequests();
        listManager.removeListener(dataProvider);
    }

    @Override
    void unbind() {
        listManager.cancelRequests();
        listManager.removeListener(dataProvider);
    }

    @Override
    public void setDataProvider(LoadFinishListener dataProvider) {
        super.setDataProvider(dataProvider);

        // The model reports loads to this listener until unbind, release or event 301 removes it.
        listManager.addListener(dataProvider);
    }

    public void setVideoList(final VideoDataList dataList) {
        if (dataList != null) {
            // When the model already holds all data, its filtered list is shown instead of this
            // page's list.
            if (listManager.isAllData) {
                videoItems = listManager.getFilteredVideoList();
            } else {
                videoItems = dataList.videoList;
            }

            this.belongKey = dataList.belongKey;
            this.moduleTitle = dataList.moduleTitle;

            // The model always gets the raw list, even when the shown items come from its filtered
            // list.
            listManager.setVideoList(dataList);
        }
    }


    public void setCoverData(Map<Integer, CoverDataList> coverData) {
        // Cleared first so keys missing from the new data disappear; null or empty input gives the
        // model an empty map.
        coverMap.clear();

        if (!CommonUtils.isEmpty(coverData)) {
            final Set<Map.Entry<Integer, CoverDataList>> coverSet = coverData.entrySet();
            final Iterator<Map.Entry<Integer, CoverDataList>> iter = coverSet.iterator();
            while (iter.hasNext()) {
                final Map.Entry<Integer, CoverDataList> item = iter.next();
                final CoverDataList data = item.getValue();

                if (data != null && !CommonUtils.isEmpty(data.coverList)) {
                    final int key = item.getKey();

                    //只保留key为0和1的列表
                    if(key==0||key==1)
                        coverMap.put(key, data);
                }
            }
        }

        // The same map object is passed to the model on every call.
        listManager.setCoverMap(coverMap);
    }

    public String getDataKey() {
        return this.dataKey;
    }

    public ArrayList<VideoItemData> getVideoItems() {
        return videoItems;
    }

    public String getModuleKey() {
        return listManager == null ? null : listManager.selectedVid;
    }

    /**
     * 清除焦点
     */
    public void clearFocus() {
        currentItem = null;
        currentIndex = -1;

        if (videoListView != null)
            videoListView.setFocusKey(null);
    }

    /**
     * @function 设置焦点vid项
     */
    public VideoItemData selectByVid(String vid) {
        if (!CommonUtils.isEmpty(videoItems)) {
            // The selection is kept when vid already matches the current item; an empty or unknown
            // vid selects index 0, and focus is refreshed in every case.
            if (TextUtils.isEmpty(vid) || currentItem == null || !vid.equals(currentItem.vid)) {
                final int index = findIndex(vid);
                selectIndex(index >= 0 ? index : 0);
            }

            updateFocus();

            return currentItem;
        }

        return null;
    }


    public VideoItemData selectByVidOrCid(String vid, String cid) {
        if (!CommonUtils.isEmpty(videoItems)) {
            // Without a vid, the first item whose cid matches is chosen; an empty cid, a cid equal
            // to belongKey, or no match selects index 0.
            if (TextUtils.isEmpty(vid)) {
                if (!TextUtils.isEmpty(cid) && !cid.equals(belongKey)) {
                    int index = -1;
                    final int size = videoItems.size();
                    for (int i = 0; i < size; i++) {
                        if (videoItems.get(i) != null && cid.equals(videoItems.get(i).cid)) {
                            index = i;
                            break;
                        }
                    }
                    selectIndex(index >= 0 ? index : 0);
                } else
                    selectIndex(0);
            } else if (currentItem == null || !vid.equals(currentItem.vid)) {
                final int index = findIndex(vid);
                selectIndex(index >= 0 ? index : 0);
            }

            updateFocus();

            return currentItem;
        }

        return null;
    }

    public VideoItemData selectCurrentOrFirst() {
        if (!CommonUtils.isEmpty(videoItems)) {
            // The current vid is looked up again because setVideoList or refreshData may have
            // swapped the list; index 0 if it is gone.
            if (currentIndex != -1 && currentItem != null && !TextUtils.isEmpty(currentItem.vid)) {
                final int index = findIndex(currentItem.vid) ;
                selectIndex(index >= 0 ? index : 0);
            } else
                selectIndex(0);

            updateFocus();

            return currentItem;
        }

        return null;
    }

    /**
     * 列表最后一项//非系列
     */
    public VideoItemData getLastItem() {
        return !CommonUtils.isEmpty(videoItems) ? videoItems.get(videoItems.size() - 1) : null;
    }

    public int indexOfItem(VideoItemData item) {
        return !CommonUtils.isEmpty(videoItems) ? videoItems.indexOf(item) : -1;
    }

    public VideoItemData selectNext() {
        if (!CommonUtils.isEmpty(videoItems)) {
            if (currentIndex != -1 && currentItem != null && !TextUtils.isEmpty(currentItem.vid)) {
                // Wraps to 0 past the end; if the current vid has left the list, findIndex gives
                // -1 and the +1 also lands on 0.
                final int index = findIndex(currentItem.vid) + 1;
                selectIndex(index < videoItems.size() ? index : 0);
            } else {
                selectIndex(0);
            }

            updateFocus();

            return currentItem;
        }

        return null;
    }

    /**
     * @function 获取下一项数据//不改变索引
     */
    public VideoItemData peekNext() {
        if (!CommonUtils.isEmpty(videoItems)) {
            if (currentIndex != -1 && currentItem != null && !TextUtils.isEmpty(currentItem.vid)) {
                int index = findIndex(currentItem.vid);

                // Same wrap as selectNext without moving the selection; for example, size 3 with
                // the current item at 2 gives 0, and an unknown vid (-1) also gives 0.
                index = index >= 0 && index < videoItems.size() - 1 ? index + 1 : 0;

                return videoItems.get(index);
            }
        }

        return null;
    }

    private int findIndex(String vid) {
        int index = -1;
        // The first match wins; an empty vid or list gives -1.
        if (!CommonUtils.isEmpty(videoItems) && !TextUtils.isEmpty(vid)) {
            final int size = videoItems.size();
            for (int i = 0; i < size; i++) {
                if (videoItems.get(i) != null && vid.equals(videoItems.get(i).vid)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }


    private void selectIndex(int index) {
        if (!CommonUtils.isEmpty(videoItems)) {
            // An out-of-range index leaves the selection unchanged.
            if (index >= 0 && index < videoItems.size()) {
                this.currentIndex = index;
                this.currentItem = videoItems.get(currentIndex);

                // The model's selected vid only moves forward: a later non-trailer item with a vid
                // updates it, and an earlier one leaves it as is.
                if (currentIndex > listManager.selectedIndex && currentItem != null && !TextUtils.isEmpty(currentItem.vid) && !currentItem.isTrailor)
                    listManager.setSelectedVid(currentItem.vid, currentIndex);
            }
        }
    }

    /**
     * 刷新列表焦点项
     */
    private void updateFocus() {
        if (videoListView != null && currentItem != null)
            videoListView.setFocusKey(currentItem.vid);
    }

    public void refreshData() {
        // Reloads from the model's filtered list and pushes it into the view if one is bound.
        this.videoItems = listManager.getFilteredVideoList();

        if (videoListView != null) {
            videoListView.updateData(videoItems);
        }
    }
    ////////

    @Override
    void bindView(Object data, View view) {
        // Keeps only a view whose data has this presenter's dataKey.
        if (view != null && data != null && data instanceof ONADetailsVideoList
                && !TextUtils.isEmpty(dataKey) && dataKey.equals(((ONADetailsVideoList) data).dataKey) && view instanceof ONADetailsVideoListView) {
            videoListView = (ONADetailsVideoListView) view;
        }
    }

    @Override
    boolean bindHolder(ONAViewTools.ItemHolder holder, View view) {
        boolean result = false;

        // Returns true for any ONADetailsVideoList; the view is filled whenever its dataKey is
        // non-empty, but is kept as videoListView only when that key matches.
        if (view != null && holder != null && holder.data != null && holder.data instanceof ONADetailsVideoList) {
            bindView(holder.data, view);

            ONADetailsVideoList data = (ONADetailsVideoList) holder.data;
            if (!TextUtils.isEmpty(data.dataKey)) {
                ONADetailsVideoListView videoListView = (ONADetailsVideoListView) view;

                // Only the list of the selected cover gets a focused item; other lists are filled
                // with no selected vid.
                VideoItemData currentItem = dataKey != null && dataKey.equals(pageInfo.selectedCoverId) ? selectCurrentOrFirst() : null;
                String selectVid = currentItem!=null?currentItem.vid:null;

                videoListView.SetData(data, videoItems, coverMap, selectVid, getModuleKey());
            }

            result = true;
        }

        return result;
    }

    @Override
    void refresh() {
        //此处不需要刷新
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onStateChanged(int state) {
        // States 0 and 1 make the model rebuild its filtered list; videoItems changes only when
        // refreshData runs.
        if (state == 0 || state == 1) {
            if (listManager != null) {
                listManager.refreshFilteredList();
            }
        }
    }

    @Override
    public boolean handle(BusEvent event) {
        if (event != null) {
            super.handle(event);
            int type = event.getType();
            switch (type) {
                // Events 300 and 301 attach and detach dataProvider without going through
                // setDataProvider.
                case 300:
                    if (listManager != null)
                        listManager.addListener(dataProvider);
                    break;
                case 301:
                    if (listManager != null)
                        listManager.removeListener(dataProvider);
                    break;
            }
        }
        return false;
    }
}
