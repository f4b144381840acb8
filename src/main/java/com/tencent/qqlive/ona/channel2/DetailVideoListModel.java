/*
 * Collects every video of one detail key into a single list by chaining page requests until the
 * server reports no next page, then publishes the whole list at once. Pages accumulate in
 * allVideos and in the per-page node maps. Only when paging ends are they copied into videoList
 * and moreDetails and filtered by the viewer's VIP status into filteredVideoList. firstRequestId
 * and nextRequestId mark requests in flight: onResult drops answers with any other id, and both
 * ids return to -1 when paging finishes or fails. setVideoList seeds the list from a page passed
 * in and continues paging; once isAllData is set, it accepts a new seed only after five minutes.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ColumnItemData;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.DetailVideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.DetailVideoListResponse;
import com.tencent.qqlive.ona.protocol.jce.ExpansionData;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoMoreDetails;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailVideoListModel extends DelayedLoadModel implements ResultCallback {
    /**
     * Time of the last seed accepted by setVideoList, starting at construction time; only the
     * branch taken after isAllData is set compares against it.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Set when a seed says it holds every video or when paging completes. It switches setVideoList
     * to the five-minute rule and makes refreshOrNotify only notify.
     */
    public boolean isAllData = false;
    protected ArrayList<VideoItemData> videoList = new ArrayList<VideoItemData>();
    /**
     * Null until the first filter pass over a non-empty videoList, so getFilteredVideoList can
     * return null.
     */
    protected ArrayList<VideoItemData> filteredVideoList = null;
    protected VideoMoreDetails moreDetails = new VideoMoreDetails();
    /**
     * Pages gathered in the current paging run. They reach videoList only when paging ends, so
     * readers keep the previous complete list in the meantime.
     */
    protected ArrayList<VideoItemData> allVideos = new ArrayList<VideoItemData>();
    private Map<Integer, CoverDataList> coverMap = new HashMap<Integer, CoverDataList>();
    private Map<String, ColumnItemData> columnMap = new HashMap<String, ColumnItemData>();
    /**
     * Node maps merged from each page's detailMoreInfo, where a later page wins on an equal key,
     * and copied into moreDetails when paging ends.
     */
    private Map<String, CoverItemData> coverItemMap = new HashMap<String, CoverItemData>();
    private Map<String, ExpansionData> expansionMap = new HashMap<String, ExpansionData>();
    public Map<String, VRSSItem> vrssItemMap= new HashMap<String, VRSSItem>();
    protected boolean hasNextPage = true;
    protected String pageContext = "";
    /**
     * -1 means no request of that kind is in flight; any other value is an id that onResult will
     * accept.
     */
    protected int firstRequestId = -1;
    protected int nextRequestId = -1;
    /**
     * Index in videoList, not in the filtered list, of the video whose vid equals selectedVid.
     * Each filter pass recomputes it, and it stays -1 when there is no match or the list holds a
     * single video.
     */
    public int selectedIndex = -1;
    public String selectedVid = null;
    protected String dataKey;
    public DetailVideoListModel(final String key){
        this.dataKey = key;
    }

    public void setVideoList(final VideoDataList dataList){
        AppLog.info("ONADetailVideoListModel", "0 mDataKey" + dataKey + "mIsAllData:" + isAllData);
        // Before all data is known, any non-null seed replaces the list; after that the
        // five-minute branch below applies.
        if (!isAllData) {
            if (dataList != null && dataList.videoList != null) {
                // The selected vid comes from the watch record stored for belongKey, and the index
                // stays -1 until filtering locates it.
                setSelectedVid(TextUtils.isEmpty(dataList.belongKey) ? null : WatchRecordModel.getInstance().getExtra(dataList.belongKey), -1);
                videoList.clear();
                filteredVideoList = null;
                allVideos.clear();
                coverItemMap.clear();
                columnMap.clear();
                expansionMap.clear();
                vrssItemMap.clear();
                videoList.addAll(dataList.videoList);
                hasNextPage = true;
                pageContext = dataList.pageContext;
                AppLog.info("ONADetailVideoListModel", "1 mDataKey" + dataKey + "dataList.isAllData:" + dataList.isAllData + "--mIsHaveNextPage:" + hasNextPage + "--mPageContext:" + pageContext);
                if (dataList.isAllData) {
                    hasNextPage = false;
                    isAllData = true;
                } else {
                    // With a page context the seed counts as page one. It is kept in allVideos,
                    // requests in flight are cancelled, firstRequestId is cleared, and paging
                    // continues from that context through nextRequestId.
                    if (!TextUtils.isEmpty(pageContext)) {
                        allVideos.addAll(dataList.videoList);
                        cancelRequests();
                        firstRequestId = -1;
                        requestNextPage();
                    } else {
                        // Without a page context loading starts over. requestFirstPage clears
                        // allVideos, or returns the id of a request already in flight instead of
                        // sending.
                        requestFirstPage();
                    }
                }
                lastUpdateTime = System.currentTimeMillis();
            }
            // Listeners get the seed at once, even while later pages are still loading; a null
            // seed just re-filters and re-notifies the current list.
            filterVideoList();
            notifyLoadFinish(this, 0, true, hasNextPage);
        } else {
            // Example: with isAllData set at t=0, a seed arriving at 4 minutes is ignored and only
            // re-notified with no next page, while one arriving at 6 minutes replaces the list and
            // reloads.
            if(System.currentTimeMillis() - lastUpdateTime > 5 * 60 * 1000) {
                if (dataList != null && dataList.videoList != null) {
                    videoList.clear();
                    allVideos.clear();
                    coverItemMap.clear();
                    columnMap.clear();
                    expansionMap.clear();
                    vrssItemMap.clear();
                    videoList.addAll(dataList.videoList);
                    hasNextPage = true;
                    pageContext = dataList.pageContext;
                    AppLog.info("ONADetailVideoListModel", "2 mDataKey" + dataKey + "dataList.isAllData:" + dataList.isAllData + "--mIsHaveNextPage:" + hasNextPage + "--mPageContext:" + pageContext);
                    if (dataList.isAllData) {
                        hasNextPage = false;
                        isAllData = true;
                        lastUpdateTime = System.currentTimeMillis();
                        filterVideoList();
                        notifyLoadFinish(this, 0, true, hasNextPage);
                    } else {
                        // On this stale path, listeners hear nothing until paging completes. Only
                        // a seed marked complete is filtered and published at once, and a null
                        // seed does nothing.
                        if (!TextUtils.isEmpty(pageContext)) {
                            allVideos.addAll(dataList.videoList);
                            cancelRequests();
                            firstRequestId = -1;
                            requestNextPage();
                            lastUpdateTime = System.currentTimeMillis();
                        } else {
                            requestFirstPage();
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }
                }
            } else {
                AppLog.info("ONADetailVideoListModel", "3 mDataKey" + dataKey + "dataList.isAllData:" + (dataList != null && dataList.isAllData) + "--mIsHaveNextPage:" + hasNextPage + "--mPageContext:" + pageContext);
                filterVideoList();
                notifyLoadFinish(this, 0, true, false);
            }
        }

    }

    /**
     * Refilters into a new list object against the current VIP state and notifies with isRefresh
     * false.
     */
    public void refreshFilteredList(){
        this.filteredVideoList =null;
        filterVideoList();
        notifyLoadFinish(this, 0, false, hasNextPage);
    }

    /**
     * Cancels requests in flight but leaves both ids set; callers reset them where needed.
     */
    public void cancelRequests() {
        if (firstRequestId != -1) {
            ProtocolManager.getInstance().cancel(firstRequestId);
        }
        if (nextRequestId != -1) {
            ProtocolManager.getInstance().cancel(nextRequestId);
        }
    }

    /**
     * Rebuilds filteredVideoList from videoList, reusing or creating the list object. An empty
     * videoList leaves filteredVideoList and selectedIndex untouched, and a single video is copied
     * without filtering.
     */
    private void filterVideoList() {
        if(!CollectionUtils.isEmpty(videoList)) {
            if(null == filteredVideoList) {
                filteredVideoList = new ArrayList<VideoItemData>();
            } else {
                filteredVideoList.clear();
            }
            selectedIndex = -1;
            if(videoList.size() > 1) {
                ArrayList<VideoItemData> newVideoList = filteredVideoList;
                boolean isVip = LoginManager.getInstance().isVip();
                boolean notContain = false;
                int size = videoList.size();
                for(int i = 0; i < size; i++) {
                    VideoItemData video = videoList.get(i);
                    if(null == video) continue;
                    if(!TextUtils.isEmpty(selectedVid) && selectedVid.equals(video.vid)) {
                        selectedIndex = i;
                    }
                    // For example, with videos A (flag 1), B (flag 0) and C (flag 2), a non-VIP
                    // viewer gets [B, C] and a VIP viewer gets [A, B].
                    if((video.videoShowFlags == 1 && !isVip) || (video.videoShowFlags == 2 && isVip)) {
                        // 当前视频被过滤
                        notContain = true;
                    } else {
                        // 当前视频未被过滤
                        newVideoList.add(video);
                    }
                }
                // If every video was hidden, the whole videoList is shown instead of an empty
                // list.
                if(CollectionUtils.isEmpty(newVideoList)) {
                    filteredVideoList.addAll(videoList);
                } else {
                    // When something was hidden the result is copied into a fresh ArrayList, so
                    // the object that getFilteredVideoList returns changes identity; otherwise the
                    // reused instance stays.
                    if (notContain) { //有视频被过滤时，重新赋值newVideoList
                        filteredVideoList = new ArrayList<VideoItemData>(newVideoList);
                    } else {
                        filteredVideoList = newVideoList;
                    }
                }
            } else {
                filteredVideoList.addAll(videoList);
            }
        }
    }

    public void setSelectedVid(final String vid,final int index){
        this.selectedVid =vid;
        this.selectedIndex =index;
    }

    /**
     * Replaces the contents, not the map object, so the map returned by getCoverMap stays the same
     * instance; a null or empty argument just clears it.
     */
    public void setCoverMap(final Map<Integer, CoverDataList> objCoverMap){
        coverMap.clear();
        if(!CollectionUtils.isEmpty(objCoverMap)) {
            coverMap.putAll(objCoverMap);
        }
    }

    /**
     * The lock covers only the read of the reference; the returned list is the live one, and a
     * later filter pass can rebuild or replace it.
     */
    public ArrayList<VideoItemData> getFilteredVideoList(){
        synchronized (this){
            return filteredVideoList;
        }
    }

    public VideoMoreDetails getMoreDetails(){
        synchronized (this){
            return moreDetails;
        }
    }

    public Map<Integer, CoverDataList> getCoverMap(){
        synchronized (this){
            return coverMap;
        }
    }

    public String getDataKey(){
        return dataKey;
    }

    /**
     * Once all data is loaded this only re-notifies; otherwise it starts a first-page load or
     * joins one in flight.
     */
    public void refreshOrNotify(){
        synchronized (this) {
            if(!isAllData) {
                requestFirstPage();
            } else {
                notifyLoadFinish(this, 0, true, hasNextPage);
            }
        }
    }

    /**
     * Joins a request already in flight: an ongoing next-page chain's id is returned first, then a
     * pending first-page id. Only when neither exists are allVideos and pageContext reset and a
     * new request sent.
     */
    protected int requestFirstPage(){
        int requestId = -1;
        if(nextRequestId != -1) {
            requestId = nextRequestId;  //已有下一页请求在进行
        } else if(firstRequestId != -1) {
            requestId = firstRequestId; //防止重复发第一页请求
        } else {
            allVideos.clear();
            pageContext = "";
            firstRequestId = ProtocolManager.nextRequestId();
            JceStruct request = buildRequest();
            ProtocolManager.getInstance().send(firstRequestId, request, this);
            requestId = firstRequestId;
        }
        return requestId;
    }
    
    /**
     * Always sends with the current pageContext and overwrites nextRequestId without cancelling an
     * earlier next-page request.
     */
    protected int requestNextPage(){
        nextRequestId = ProtocolManager.nextRequestId();
        JceStruct request = buildRequest();
        ProtocolManager.getInstance().send(nextRequestId, request, this);
        return nextRequestId;
    }

    private  JceStruct buildRequest(){
        return new DetailVideoListRequest(dataKey, pageContext);
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        synchronized (this){
            // Answers for cancelled or superseded requests fail this check and are dropped.
            if (requestId != firstRequestId && requestId != nextRequestId) {
                return;
            }
            boolean isFirstRequest = requestId == firstRequestId;
            // 处理正确的数据
            if (errCode == 0 && response != null) {
                handleDetailResponse(requestId, request, response, isFirstRequest);

            } else {
                // 清空请求ID
                firstRequestId = -1;
                nextRequestId = -1;
                notifyLoadFinish(this, errCode, isFirstRequest, hasNextPage);
            }
        }
    }

    public void handleDetailResponse(int requestId, JceStruct request,JceStruct response, boolean isFirstRequest) {
        DetailVideoListResponse detailListResponse = (DetailVideoListResponse) response;
        int errCode = detailListResponse.errCode;
        // A server error or a null list ends paging the same way, and the previous videoList
        // stays.
        if (detailListResponse.errCode == 0 && detailListResponse.videoList != null) {
            pageContext = detailListResponse.pageContext;
            hasNextPage = detailListResponse.hasNextPage;
            // Each page is appended; for example, pages of 30, 30 and 12 videos leave 72 in
            // allVideos before publication.
            allVideos.addAll(detailListResponse.videoList);

            if (detailListResponse.detailMoreInfo != null) {
                if (null != detailListResponse.detailMoreInfo.cidNodeMap)
                    coverItemMap.putAll(detailListResponse.detailMoreInfo.cidNodeMap);
                if (null != detailListResponse.detailMoreInfo.lidNodeMap)
                    columnMap.putAll(detailListResponse.detailMoreInfo.lidNodeMap);
                if (null != detailListResponse.detailMoreInfo.expansionMap)
                    expansionMap.putAll(detailListResponse.detailMoreInfo.expansionMap);
                if (null != detailListResponse.detailMoreInfo.vrssItemMap)
                    vrssItemMap.putAll(detailListResponse.detailMoreInfo.vrssItemMap);
            }

            // An empty page ends paging even when hasNextPage is true, so the chain cannot
            // continue through empty pages.
            if (hasNextPage && !CollectionUtils.isEmpty(detailListResponse.videoList)) {
                requestNextPage();

            } else {
                // When nothing was collected, the old videoList and moreDetails are kept, but the
                // model is still marked complete.
                if (!CollectionUtils.isEmpty(allVideos)) {
                    videoList.clear();
                    videoList.addAll(allVideos);
                    // Each moreDetails map is created if missing or else cleared, then refilled,
                    // so keys from an earlier load do not linger.
                    if(null == moreDetails.cidNodeMap){
                        moreDetails.cidNodeMap = new HashMap<String, CoverItemData>();
                    }else{
                        moreDetails.cidNodeMap.clear();
                    }
                    if(!CollectionUtils.isEmpty(coverItemMap)) moreDetails.cidNodeMap.putAll(coverItemMap);

                    if(null == moreDetails.lidNodeMap){
                        moreDetails.lidNodeMap = new HashMap<String, ColumnItemData>();
                    }else{
                        moreDetails.lidNodeMap.clear();
                    }
                    if(!CollectionUtils.isEmpty(columnMap)) moreDetails.lidNodeMap.putAll(columnMap);

                    if(null == moreDetails.expansionMap){
                        moreDetails.expansionMap = new HashMap<String, ExpansionData>();
                    }else{
                        moreDetails.expansionMap.clear();
                    }
                    if(!CollectionUtils.isEmpty(expansionMap)) moreDetails.expansionMap.putAll(expansionMap);

                    if(null == moreDetails.vrssItemMap){
                        moreDetails.vrssItemMap = new HashMap<String, VRSSItem>();
                    }else{
                        moreDetails.vrssItemMap.clear();
                    }
                    if(!CollectionUtils.isEmpty(vrssItemMap)) moreDetails.vrssItemMap.putAll(vrssItemMap);
                    // Reset to null so the filter pass builds a fresh list object.
                    filteredVideoList = null;
                    filterVideoList();
                }
                isAllData = true;
                firstRequestId = -1;
                nextRequestId = -1;
                hasNextPage = false;
                // Completion is always reported as a refresh with no next page, carrying errCode,
                // which is 0 on this path.
                notifyLoadFinish(this, errCode, true, false);
            }
        } else {
            firstRequestId = -1;
            nextRequestId = -1;
            notifyLoadFinish(this, errCode, isFirstRequest, hasNextPage);
        }
    }
}
