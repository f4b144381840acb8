/*
 * Runs a video detail page. loadDetail attaches this controller as listener to a cached
 * VideoDetailModel. When that model reports a successful first page through onLoadFinish,
 * fillDataMaps builds one DetailVideoListPresenter per video data key and one
 * DetailPosterController per cover data key, and the page rows, key-value lists, actor lists and
 * extra detail maps are copied into fields or the shared pageInfo. bindView and bindHolder then
 * route each list row by its dataKey to the matching child controller. One video controller is
 * current, and the navigation getters delegate to it, returning null or -1 when none is selected.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONADetailsVideoListView;
import com.tencent.qqlive.ona.onaview.ONAStarListView;
import com.tencent.qqlive.ona.onaview.ONAVRSSFeedView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.ExpansionData;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoMoreDetails;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Child controllers are looked up by the dataKey carried in list data, so the keys used when
 * filling the maps must match the keys found on bound rows.
 */
public class DetailMainController extends DetailBasePresenter implements LoadFinishListener {
    /**
     * Page rows, replaced from the model on each successful first page, but only when the model
     * supplies at least one row.
     */
    protected final ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();

    /**
     * Copies of the model's key-value lists, refreshed only when the model returns a non-null
     * list, so a null list keeps the previous contents.
     */
    protected final ArrayList<KVItem> kvItems = new ArrayList<KVItem>();
    protected final ArrayList<KVItem> extraKvItems = new ArrayList<KVItem>();
    /**
     * Keyed by cover data key; a controller for a key is reused across loads and dropped only by
     * unbind.
     */
    protected HashMap<String, DetailPosterController> posterControllers = new HashMap<String, DetailPosterController>();
    /**
     * Keyed by video data key; like posterControllers, entries from earlier loads stay until
     * unbind, even if a later load no longer carries that key.
     */
    protected HashMap<String, DetailVideoListPresenter> videoControllers = new HashMap<String, DetailVideoListPresenter>();
    /**
     * Actor lists keyed by the dataKey of ONAStarList rows; cleared and refilled on each
     * successful first page.
     */
    public Map<String, ActorList> actorLists = new HashMap<String, ActorList>();
    /**
     * Filled by mergeMoreDetails with putAll, so a later entry under the same key overwrites an
     * earlier one and nothing is removed except by unbind.
     */
    private Map<String, VRSSItem> vrssItems = new HashMap<String, VRSSItem>();
    /**
     * The video list that every navigation getter reads; null until fillDataMaps picks one, and
     * again after unbind.
     */
    private DetailVideoListPresenter currentVideoController = null;

    /**
     * Set only by loadDetail. reload and the kv and introduction getters dereference it, so they
     * need loadDetail to have found a cached model first.
     */
    protected VideoDetailModel dataLoader;

    /**
     * Handed to video and poster list views when they are bound, and called by findVideoItem when
     * a focused match is found.
     */
    private ResultCallback focusChangeListener;

    public DetailMainController(Context context, VideoDetailInfo pageInfo) {
        super(context, pageInfo);
    }

    @Override
    public void release() {
        // Children are unbound first; the listener is removed afterwards so this controller stops
        // receiving loads for the dropped state.
        unbind();
        if (dataLoader != null) {
            dataLoader.removeListener(this);
        }
    }

    @Override
    public void unbind() {
        itemHolders.clear();
        kvItems.clear();
        extraKvItems.clear();
        actorLists.clear();
        vrssItems.clear();

        // Each child is unbound before the maps are cleared, because clearing first would lose the
        // only references through which they can be unbound.
        if (!CommonUtils.isEmpty(videoControllers)) {
            for (Map.Entry<String, DetailVideoListPresenter> entry : videoControllers.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().unbind();
                }
            }
        }

        if (!CommonUtils.isEmpty(posterControllers)) {
            for (Map.Entry<String, DetailPosterController> entry : posterControllers.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().unbind();
                }
            }
        }

        // Resetting the selection here keeps the getters from reading a controller that is no
        // longer in the map.
        currentVideoController = null;
        videoControllers.clear();
        posterControllers.clear();
    }

    public void setFocusChangeListener(ResultCallback focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void loadDetail(String pageType, String cover_id, String vid, String history_vid, String dataKey, String vurl) {
        // The ids are stored and event 100 is sent before the model lookup. Listeners therefore
        // see the new ids even when no cached model exists, and in that case dataLoader stays as
        // it was.
        pageInfo.setIds(pageType, cover_id, vid, history_vid, dataKey, vurl);
        dispatchEvent(BusEvent.create(100, pageInfo));

        final VideoDetailModel old = ModelCacheFactory.getVideoPlayModel(pageType, cover_id, vid, dataKey, vurl);
        if (old != null) {
            // Only a switch to a different model releases the old state and sends event 101. When
            // the cache returns the model already held, nothing is released and addListener is
            // called on it again.
            if (old != dataLoader && dataLoader != null) {
                release();
                dispatchEvent(BusEvent.of(101));
            }

            dataLoader = old;
            dataLoader.setHistoryVid(history_vid);
            dataLoader.setOutWebId(dataKey);
            dataLoader.addListener(this);
            // Because this controller is now a listener, any data this triggers comes back through
            // onLoadFinish, which refills the maps.
            dataLoader.refreshIfStale();
        }
    }

    public void reload() {
        // Children are dropped before the forced refresh, and the next successful first page
        // rebuilds them. Without a prior loadDetail, dataLoader is null here.
        unbind();
        dataLoader.forceRefresh();
    }

    /**
     * Picks the current video controller in this order: a key equal to pageInfo.selectedCoverId,
     * then defaultVidoeKey, then the first entry in HashMap iteration order, which is unspecified.
     * Example: keys a and b with selectedCoverId c and default b select b; with default x,
     * whichever key the map yields first is chosen.
     */
    private void fillDataMaps(Map<String, VideoDataList> videoDataMap, Map<String, CoverDataList> coverDataMap, Map<String, Map<Integer, CoverDataList>> videoExpandDataMap, String defaultVidoeKey, String defaultCoverKey) {
        pageInfo.videoDataMap = videoDataMap;
        // On the first page the default key seeds the selection, so the loop below matches it
        // directly.
        if(pageInfo.firstPage) pageInfo.selectedCoverId = defaultVidoeKey;
        pageInfo.selectedVideoId = defaultCoverKey;

        // Cleared so that a controller chosen for earlier data is not kept when no key matches
        // this time.
        currentVideoController = null;
        if (videoDataMap != null) {
            for (String key : videoDataMap.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    DetailVideoListPresenter ctl = getVideoController(key);
                    if (ctl == null) {
                        ctl = new DetailVideoListPresenter(context, pageInfo, key);
                        videoControllers.put(key, ctl);
                    }
                    // Each video controller reports its loads back here, which is how
                    // DetailVideoListModel results reach the second branch of onLoadFinish.
                    ctl.setDataProvider((LoadFinishListener) this);
                    ctl.setVideoList(videoDataMap.get(key));
                    // Expand data is applied only when the map has entries; a key missing from it
                    // passes null to setCoverData.
                    if (!CommonUtils.isEmpty(videoExpandDataMap)) {
                        ctl.setCoverData(videoExpandDataMap.get(key));
                    }
                    if (key.equals(pageInfo.selectedCoverId)) {
                        currentVideoController = ctl;
                    }
                    AppLog.info("DetailMainController", "video data key = " + key);
                }
            }
            // The non-empty check guarantees that iterator().next() below has an entry to return.
            if (currentVideoController == null && !CommonUtils.isEmpty(videoControllers)) {
                //没有匹配的数据，尝试选择默认数据

                if(!pageInfo.firstPage) pageInfo.clearSelection();

                if (videoControllers.get(defaultVidoeKey) != null) {
                    pageInfo.selectedCoverId = defaultVidoeKey;
                    currentVideoController = videoControllers.get(defaultVidoeKey);
                }

                //都没有匹配，选择第一个
                if (currentVideoController == null) {
                    // This map can still hold controllers from earlier loads, so the first entry
                    // may belong to a key absent from videoDataMap.
                    Map.Entry<String, DetailVideoListPresenter> entry = videoControllers.entrySet().iterator().next();
                    if (entry != null) {
                        currentVideoController = entry.getValue();
                        pageInfo.selectedCoverId = entry.getKey();
                    }
                }
            }
        }
        if (coverDataMap != null) {
            for (String key : coverDataMap.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    // Poster controllers are reused per key like video controllers, and each
                    // re-selects its item by pageInfo.columnId after receiving new data.
                    DetailPosterController ctl = posterControllers.get(key);
                    if (ctl == null) {
                        ctl = new DetailPosterController(context, pageInfo, key);
                        posterControllers.put(key, ctl);
                    }
                    ctl.setCoverData(coverDataMap.get(key));
                    ctl.selectByCid(pageInfo.columnId);
                }
            }
        }
        AppLog.info("DetailMainController", "default data key  [video=" + pageInfo.selectedCoverId + "][" + pageInfo.selectedVideoId + "]");
    }

    /**
     * Each non-null map is merged with putAll into pageInfo or vrssItems; null info or null maps
     * are skipped, and existing keys are overwritten rather than removed.
     */
    public void mergeMoreDetails(VideoMoreDetails info) {
        if (info != null) {
            if (info.expansionMap != null) pageInfo.expansionMap.putAll(info.expansionMap);
            if (info.vrssItemMap != null) vrssItems.putAll(info.vrssItemMap);
            if (info.lidNodeMap != null) pageInfo.columnMap.putAll(info.lidNodeMap);
            if (info.cidNodeMap != null) pageInfo.coverMap.putAll(info.cidNodeMap);
        }
    }

    public ArrayList<ItemHolder> getItemHolders() {
        return itemHolders;
    }

    /**
     * Returns the controller's own list, or null when no list is current.
     */
    public ArrayList<VideoItemData> getVideoItemList() {
        return currentVideoController == null ? null : currentVideoController.getVideoItems();
    }

    /**
     * These three getters read from dataLoader rather than the copied fields, so they reflect the
     * model's current lists.
     */
    public Map<String, VideoIntroduction> getVideoIntroductions() {
        return dataLoader.getIntroductionMap();
    }

    public ArrayList<KVItem> getKvItems() {
        return dataLoader.getOutWebList();
    }

    public ArrayList<KVItem> getExtraKvItems() {
        return dataLoader.getOutWebToastList();
    }


    /**
     * An empty or null key returns null without a map lookup.
     */
    private DetailVideoListPresenter getVideoController(String key) {
        return TextUtils.isEmpty(key) ? null : videoControllers.get(key);
    }

    public DetailPosterController getPosterController(String key) {
        return TextUtils.isEmpty(key) ? null : posterControllers.get(key);
    }

    /**
     * True only when a current controller exists and its item list is non-empty.
     */
    public boolean hasVideoData() {
        return !CommonUtils.isEmpty(videoControllers) && currentVideoController != null && !CommonUtils.isEmpty(currentVideoController.getVideoItems());
    }

    /**
     * Sends the cid to every poster controller; an empty cid or an empty map does nothing.
     */
    public void notifyPosterStatus(String cid) {
        if(!TextUtils.isEmpty(cid) && !CommonUtils.isEmpty(posterControllers)) {
            for (Map.Entry<String, DetailPosterController> entry : posterControllers.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().selectByCid(cid);
                }
            }
        }
    }

    /**
     * Returns false when no list is current, the key is empty, or it equals the current key.
     * Otherwise focus is cleared on the old list and the selection moves. If the key has no
     * controller, current becomes null while true is still returned, and the getters then return
     * null.
     */
    public boolean switchVideo(String key) {
        boolean changed = false;
        if (currentVideoController != null && !TextUtils.isEmpty(key) && !key.equals(currentVideoController.getDataKey())) {
            clearCurrentVideo();
            pageInfo.selectedCoverId = key;
            currentVideoController = getVideoController(pageInfo.selectedCoverId);
            changed = true;
        }
        return changed;
    }

    public String getVideoDataKey() {
        return currentVideoController == null ? null : currentVideoController.belongKey;
    }

    public String getVideoCid() {
        return currentVideoController == null ? null : currentVideoController.moduleTitle;
    }

    public VideoItemData getCurrentVideoItem() {
        return currentVideoController == null ? null : currentVideoController.selectCurrentOrFirst();
    }

    public VideoItemData getNextVideoItem() {
        return currentVideoController == null ? null : currentVideoController.peekNext();
    }

    public VideoItemData getVideoItemByVid(String vid) {
        return currentVideoController == null ? null : currentVideoController.selectByVid(vid);
    }

    public VideoItemData getVideoItemById(String selected, String history) {
        return currentVideoController == null ? null : currentVideoController.selectByVidOrCid(selected, history);
    }

    public VideoItemData getPrevVideoItem() {
        return currentVideoController == null ? null : currentVideoController.selectNext();
    }

    public VideoItemData getLastVideoItem() {
        return currentVideoController == null ? null : currentVideoController.getLastItem();
    }

    /**
     * Returns -1 when no list is current, otherwise the controller's index for the item.
     */
    public int indexOfVideoItem(VideoItemData item) {
        return currentVideoController == null ? -1 : currentVideoController.indexOfItem(item);
    }

    public String getCurrentVideoTitle() {
        return currentVideoController == null ? null : currentVideoController.getModuleKey();
    }

    public void clearCurrentVideo() {
        if (currentVideoController != null) currentVideoController.clearFocus();
    }

    @Override
    public void bindView(Object data, View view) {
        // Video and poster rows are routed to the child controller for their dataKey, and only
        // when the view has the matching type; every other case is a no-op.
        if(data != null && view != null) {
            if(data instanceof ONADetailsVideoList){
                if(!CommonUtils.isEmpty(videoControllers) && !TextUtils.isEmpty(((ONADetailsVideoList) data).dataKey) && view instanceof ONADetailsVideoListView) {
                    DetailVideoListPresenter ctl = getVideoController(((ONADetailsVideoList) data).dataKey);
                    if(ctl != null)ctl.bindView(data, view);
                }
            } else if(data instanceof ONADetailsPosterList){
                if(!CommonUtils.isEmpty(posterControllers) && !TextUtils.isEmpty(((ONADetailsPosterList) data).dataKey) && view instanceof ONADetailsPosterListView) {
                    DetailPosterController ctl = getPosterController(((ONADetailsPosterList) data).dataKey);
                    if(ctl != null)ctl.bindView(data, view);
                }
            }
        }
    }

    @Override
    boolean bindHolder(ItemHolder holder, View view) {
        // A null holder, data or view counts as handled (true). Unknown view types, mismatched
        // data, or a dataKey with no controller return false. Rows routed to a child return that
        // child's result.
        if (holder == null || holder.data == null || view == null) return true;

        // Each case checks the data's class before casting it; the view cast in cases 4 and 50 is
        // unchecked.
        switch (holder.viewType) {
            case 4:
                if (holder.data instanceof ONAStarList) {
                    ((ONAStarListView) view).SetData(getActorList((ONAStarList) holder.data), (ONAStarList) holder.data);
                    return true;
                }
                break;
            case 10:
                if (holder.data instanceof ONADetailsVideoList) {
                    if (!CommonUtils.isEmpty(videoControllers) && !TextUtils.isEmpty(((ONADetailsVideoList) holder.data).dataKey) && view instanceof ONADetailsVideoListView) {
                        DetailVideoListPresenter ctl = getVideoController(((ONADetailsVideoList) holder.data).dataKey);
                        if (ctl != null) {
                            ((ONADetailsVideoListView)view).setFocusChangeListener(focusChangeListener);
                            // The focus listener is set on the view before the child binds it, so
                            // focus changes in the list reach this controller's listener.
                            return ctl.bindHolder(holder, view);
                        }
                    }
                }
                break;
            case 11:
                if (holder.data instanceof ONADetailsPosterList) {
                    if (!CommonUtils.isEmpty(posterControllers) && !TextUtils.isEmpty(((ONADetailsPosterList) holder.data).dataKey) && view instanceof ONADetailsPosterListView) {
                        DetailPosterController ctl = getPosterController(((ONADetailsPosterList) holder.data).dataKey);
                        if (ctl != null) {
                            ((ONADetailsPosterListView)view).setFocusChangeListener(focusChangeListener);
                            return ctl.bindHolder(holder, view);
                        }

                    }
                }
                break;
            case 50:
                if (holder.data instanceof ONAVRSSFeed) {
                    ((ONAVRSSFeedView)view).setFlag(2);
                    ((ONAVRSSFeedView) view).SetData(buildVrssFeed((ONAVRSSFeed) holder.data));
                    // The row shows whatever buildVrssFeed returns, which can be a new feed, the
                    // original one, or null.
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    void refresh() {
    }

    @Override
    public void onStateChanged(int id) {
        // Ids 0 and 1 are both forwarded to every child as 1; all other ids are ignored.
        switch (id) {
        case 0:
        case 1:
            if(!CommonUtils.isEmpty(videoControllers)) {
                for (Map.Entry<String, DetailVideoListPresenter> entry : videoControllers.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().onStateChanged(1);
                    }
                }
            }
            if(!CommonUtils.isEmpty(posterControllers)) {
                for (Map.Entry<String, DetailPosterController> entry : posterControllers.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().onStateChanged(1);
                    }
                }
            }
            break;
        }
    }

    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Looks up expansion data by the column lid, then the cover cid, then the video vid, and
     * returns a new feed holding the vrssItems entry under introKey from the first match whose
     * vrssKey is non-empty. With no videoItem or no vrss items, the input feed is returned
     * unchanged. With a non-empty vid and no match, null is returned.
     */
    private ONAVRSSFeed buildVrssFeed(ONAVRSSFeed feed) {
        if (pageInfo.videoItem != null && !CommonUtils.isEmpty(vrssItems)) {
            ONAVRSSFeed vrss = new ONAVRSSFeed();
            if (pageInfo.columnItem != null && !TextUtils.isEmpty(pageInfo.columnItem.lid)) {
                ExpansionData expansion = pageInfo.findExpansionData(pageInfo.columnItem.lid);
                if (expansion != null && !TextUtils.isEmpty(expansion.vrssKey) && vrssItems.get(expansion.introKey) != null) {
                    vrss.rssItem = (vrssItems.get(expansion.introKey));
                    return vrss;
                }
            }
            if (pageInfo.coverItem != null && !TextUtils.isEmpty(pageInfo.coverItem.cid)) {
                ExpansionData expansion = pageInfo.findExpansionData(pageInfo.coverItem.cid);
                if (expansion != null && !TextUtils.isEmpty(expansion.vrssKey) && vrssItems.get(expansion.introKey) != null) {
                    vrss.rssItem = (vrssItems.get(expansion.introKey));
                    return vrss;
                }
            }

            // videoItem is already known to be non-null from the outer check, so only the vid test
            // decides whether null or the original feed is returned.
            if (pageInfo.videoItem != null && !TextUtils.isEmpty(pageInfo.videoItem.vid)) {
                ExpansionData expansion = pageInfo.findExpansionData(pageInfo.videoItem.vid);
                if (expansion != null && !TextUtils.isEmpty(expansion.vrssKey) && vrssItems.get(expansion.introKey) != null) {
                    vrss.rssItem = (vrssItems.get(expansion.introKey));
                    return vrss;
                }
                return null;
            }
        }
        return feed;
    }

    private ActorList getActorList(ONAStarList data) {
        // Returns null when there is no data, no selected videoItem, or no actor lists at all;
        // otherwise it looks up the row's dataKey.
        return data == null || pageInfo.videoItem == null || CommonUtils.isEmpty(actorLists) ? null : actorLists.get(data.dataKey);
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int error, boolean isFirstPage, boolean isLastPage) {
        AppLog.info(getClass().getSimpleName(), "onLoadFinish:" + model + ",errCode:" + error);
        // The identity check means only the model currently held refills page state.
        if(model == dataLoader) {
            // Rows, maps and lists are replaced only on a successful first page; later pages or
            // errors leave them as they are but are still forwarded below.
            if (error == 0) {
                if (isFirstPage) {
                    fillDataMaps(dataLoader.getVideoDataMap(), dataLoader.getCoverDataMap(),
                            dataLoader.getVideoCoverMap(), dataLoader.defaultVideoDataKey,
                            dataLoader.defaultCoverDataKey);
                    mergeMoreDetails(dataLoader.getDetailMoreInfo());
                    if(dataLoader.getOutWebList() != null) {
                        kvItems.clear();
                        kvItems.addAll(dataLoader.getOutWebList());
                    }
                    if(dataLoader.getOutWebToastList() != null) {
                        extraKvItems.clear();
                        extraKvItems.addAll(dataLoader.getOutWebToastList());
                    }
                    // Actor lists are always cleared, unlike the kv lists, so a null map from the
                    // model leaves them empty.
                    actorLists.clear();
                    if(dataLoader.getActorDataMap() != null) {
                        actorLists.putAll(dataLoader.getActorDataMap());
                    }
                    if (dataLoader.getItemHolders().size() > 0) {
                        itemHolders.clear();
                        itemHolders.addAll(dataLoader.getItemHolders());
                    }
                    pageInfo.lastExpansionKey = dataLoader.expansion;
                }
            }
            // The parent's provider is told after local state is updated, for any error code and
            // page.
            if(dataProvider != null)dataProvider.onLoadFinish(model, error, isFirstPage, isLastPage);
        } else if(model != null && model instanceof DetailVideoListModel && error == 0)
        {
            final DetailVideoListModel videoList = (DetailVideoListModel)model;
            if(isFirstPage) {
                mergeMoreDetails(videoList.getMoreDetails());
            }
            DetailVideoListPresenter ctl = getVideoController(videoList.getDataKey());
            if(ctl != null) ctl.refreshData();
        }
    }

    @Override
    public boolean handle(BusEvent event) {
        if(event != null) {
            // The parent handles the event first. Event 300 re-attaches to the model and 301
            // detaches. False is always returned, whatever the event.
            super.handle(event);
            switch (event.getType()) {
                case 300:
                    if(dataLoader != null) dataLoader.addListener(this);
                    break;
                case 301:
                    if(dataLoader != null) dataLoader.removeListener(this);
                    break;
            }
        }
        return false;
    }

    //根据VID查找视频，focus为true时通知focusChangeListener
    public VideoItemData findVideoItem(String vid, boolean focus){
        // Searches the video controllers in HashMap iteration order and stops at the first list
        // holding the vid, so with a vid present in several lists the chosen one is unspecified.
        if(!TextUtils.isEmpty(vid) && posterControllers != null){
            String key=null;
            VideoItemData videoItemData=null;
            for (Map.Entry<String, DetailVideoListPresenter> entur : videoControllers.entrySet()) {
                DetailVideoListPresenter ctl=entur.getValue();
                if(ctl==null) continue;
                ArrayList<VideoItemData> videos=ctl.getVideoItems();
                videoItemData= findVideoItemInList(videos, vid);
                if(videoItemData!=null){
                    key=ctl.getDataKey();
                    break;
                }
            }
            // The callback receives the owning list's data key, the item and its vid, and runs
            // only when focus is requested and a match was found.
            if(focus && key!=null && videoItemData!=null && focusChangeListener!=null){
                focusChangeListener.onResult(key,videoItemData,videoItemData.vid);
            }
            return videoItemData;
        }
        return null;
    }

    private VideoItemData findVideoItemInList(ArrayList<VideoItemData> videos, String vid){
        // Linear scan that skips null items; a null list or null vid returns null.
        if(videos!=null && vid!=null) {
            int size=videos.size();
            for(int i=0;i<size;i++){
                VideoItemData item=videos.get(i);
                if(item!=null && vid.equals(item.vid)){
                    return item;
                }
            }
            return null;
        }
        return null;
    }

}
