/*
 * Loads one channel's feed page by page from the network, turns each response's template lines
 * into view item holders, and can restore the last refreshed page from a file cache. A refresh
 * request carries the refresh context saved from the previous refresh response, and a next-page
 * request carries attachInfo instead. A refresh clears the group-id filter and the star-list map,
 * and next pages then add to both. refreshCacheAsync runs a ChannelRefreshTask on the thread pool;
 * that task may fill the list from the cache file and then calls loadIfExpired, which sends a
 * refresh only after cacheTimeout seconds have passed since lastLoadTime.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelDataResponse;
import com.tencent.qqlive.ona.protocol.jce.ONAEnterTip;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelDataModel extends PagedListModel<ItemHolder> {
    private String channelId;
    /**
     * Wall-clock milliseconds of the last refresh send. It is zero until then, so the first
     * loadIfExpired call sends unless cacheTimeout has been set extremely large.
     */
    private long lastLoadTime;
    /**
     * Taken from each refresh response; only its lowest bit is read, by isEmptyPageAllowed.
     */
    private byte optType;
    /** 单数据模型缓存时间是5分钟，单位是秒 */
    private long cacheTimeout = 300;
    // 已加载的groupId, 用于过滤重复的group
    HashMap<String, String> groupIds = new HashMap<String, String>();
    /**
     * Star lists keyed by dataKey, collected from holders of view type 4 while holders are built,
     * cleared on every refresh and read back through getStarList.
     */
    private Map<String, ArrayList<ActorInfo>> starListMap = new HashMap<String, ArrayList<ActorInfo>>();

    /** 标记是否缓存 */
    boolean cacheEnabled = false;
    /**
     * File path, derived from the channel id, where a non-empty refresh response is saved and from
     * which ChannelRefreshTask reads it back.
     */
    String cacheKey = null;
    /** 刷新提示文案 */
    public String refreshWording = "";
    /**
     * Opaque context from the last refresh response (or from the cache file), sent with the next
     * refresh; next-page requests send an empty one.
     */
    String refreshContext = "";

    public ChannelDataModel(String channelId){
            this.channelId = channelId;
            // ChannelRefreshTask clears this list when restoring from cache, so it has to exist
            // before any load.
            pendingDataList = new ArrayList<ItemHolder>();
            cacheKey = CachePaths.getChapterListModelPath(channelId);

    }

    /**
     * 设置缓存过期时间
     * @param timeoutSeconds 单位为秒
     */
    public void setCacheTimeout(long timeoutSeconds) {
        // Zero or negative values are ignored, and the previous timeout (300 s by default) stays
        // in place.
        if(timeoutSeconds > 0) {
            cacheTimeout = timeoutSeconds;
        }
    }

    /**
     * 是否正在加载数据
     */
    public boolean isLoading() {
        return hasLoaded;
    }

    public void refreshCacheAsync() {
        // The task runs off the calling thread. With data already present it only re-notifies
        // listeners; otherwise it may restore the list from the cache file. In both cases it ends
        // with loadIfExpired.
        final Runnable r = new ChannelRefreshTask(this);
        ThreadPoolManager.getInstance().execute(r);
    }

    @Override
    public void onRefresh() {
        // When the list already holds items this does nothing; only an empty list starts the
        // cache-then-network path.
        if(dataList.isEmpty()) {
            refreshCacheAsync(); // 列表为空，直接从缓存加载数据
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 如果缓存过期，则重新加载数据
     * @return firstRequestId
     */
    public int loadIfExpired() {
        int requestId = -1;
        // cacheTimeout is in seconds and lastLoadTime in milliseconds, hence the factor of 1000.
        // With the default 300 s, a refresh sent at t=1,000,000 ms is repeated only from
        // t=1,300,000 ms; before that, -1 is returned.
        if((System.currentTimeMillis() - lastLoadTime) >= cacheTimeout * 1000) {
            requestId = refreshDataFromNetwork();
        }
        return requestId;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    @Override
    protected int sendRefreshRequest() {
        // Stamped when the request is sent, not when it succeeds, so a failed refresh still counts
        // as fresh for loadIfExpired.
        lastLoadTime = System.currentTimeMillis();
        firstRequestId = ProtocolManager.nextRequestId();
        // getRefreshContext can store a null taken from the response, so it is turned back into an
        // empty string before the request is built.
        if (null == refreshContext) {
            refreshContext = "";
        }
        ChannelDataRequest request = new ChannelDataRequest(channelId, "", refreshContext);
        ProtocolManager.getInstance().send(firstRequestId, request, this);
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        nextRequestId = ProtocolManager.nextRequestId();
        // Paging sends attachInfo, the previous page's pageContext, together with an empty refresh
        // context.
        ChannelDataRequest request = new ChannelDataRequest(channelId, attachInfo, "");
        ProtocolManager.getInstance().send(nextRequestId, request, this);
        return nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        int errCode = 0;
        ChannelDataResponse resp = (ChannelDataResponse) response;
        if (resp == null) {
            // -862 is reported when no response object arrived; otherwise the server's errCode is
            // passed through.
            errCode = -862;
        } else {
            errCode = resp.errCode;
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((ChannelDataResponse)response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((ChannelDataResponse)response).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean isRefresh) {
        if (response == null) return null;
        ChannelDataResponse rsp = (ChannelDataResponse) response;
        ArrayList<ItemHolder> holders = null;

        if (isRefresh) { // 刷新使用清理
            // Only on refresh, so star lists from earlier pages survive when a next page is
            // appended.
            starListMap.clear();
        }

        // A refresh passes doAddAppend false, which clears groupIds so that groups seen on old
        // pages are accepted again.
        holders = buildItemHolders(rsp.data, groupIds, !isRefresh);
        return holders;
    }

    protected String getRefreshContext(JceStruct response) {
        return response == null ? "" : ((ChannelDataResponse)response).refreshContext;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct response, boolean isRefresh, int errCode) {
        ChannelDataResponse resp = (ChannelDataResponse) response;

        // 父类处理数据之前先记录刷新返回的optType
        if (isRefresh) {
            optType = resp.optType;
        }

        // 数据处理
        super.onLoadSuccessProcessData(response, isRefresh, errCode);

        if (isRefresh) {
            refreshWording = resp.refreshWording;
            refreshContext = getRefreshContext(response);
        }
        //saved the channel data
        if(isRefresh && cacheEnabled && resp !=null && resp.data!=null && !resp.data.isEmpty()){
            byte[] data = ProtocolPackage.jceStructToUTF8Byte(resp);
            FileUtil.writeFile(data, cacheKey);
        }
    }

    /**
     * For example, optType 3 (binary 11) allows an empty page and optType 2 (binary 10) does not.
     */
    @Override
    public boolean isEmptyPageAllowed() {
        // optType的最低位标记列表为空时是否允许空页面
        return ((optType & 1) != 0);
    }

    public ArrayList<ActorInfo> getStarList(String dataKey) {
        // Returns null for an empty key, while no star list has been collected yet, and for an
        // unknown key.
        if (!TextUtils.isEmpty(dataKey) && !CollectionUtils.isEmpty(starListMap)) {
            return starListMap.get(dataKey);
        }
        return null;
    }

    /**
     * 刷新时doAddAppend为false，加载下一页时为true
     */
    private ArrayList<ItemHolder> buildItemHolders(ArrayList<TempletLine> lineList, HashMap<String, String> groupIds, boolean doAddAppend) {
        ArrayList<ItemHolder> arrayList = new ArrayList<ItemHolder>();
        // Group ids accepted in this batch are added to groupIds only after the loop, so several
        // lines that share one groupId within the same batch all pass the duplicate check.
        ArrayList<String> groupIdList = new ArrayList<String>();
        if (lineList == null) return arrayList;

        if(!doAddAppend) { // 刷新时
            groupIds.clear();
        }
        for(TempletLine line : lineList) {
            // 过滤数据
            if (line.groupId == null || line.item == null || line.item.data == null) continue;
            if (groupIds.containsKey(line.groupId)) continue;
            if (line.item.itemType == 61) { // 过滤groupEND
                // A line of item type 61 adds nothing and removes the last holder built so far in
                // this batch, if there is one; holders from earlier pages are never touched.
                if (!arrayList.isEmpty()) {
                    arrayList.remove(arrayList.size() - 1);
                }
            } else if (line.item.itemType == 42) {
                continue; // 过滤该类型
            } else {
                // A null holder means ONAViewTools could not build one for this line, and the line
                // is skipped.
                ItemHolder itemHolder = ONAViewTools.builderItemHolder(line.item.itemType, line.item.data);
                if (itemHolder ==null) continue;
                if (itemHolder.viewType == 4) { // 缓存明星列表
                    // Stored only when both dataKey and starList are non-empty; a later holder
                    // with the same dataKey replaces the earlier entry.
                    ONAStarList cpLineList = (ONAStarList) itemHolder.data;
                    if (!TextUtils.isEmpty(cpLineList.dataKey) && !CollectionUtils.isEmpty(cpLineList.starList)) {
                        starListMap.put(cpLineList.dataKey, cpLineList.starList);
                    }
                }

                // A view type 38 holder whose tipType is 20 ends the batch. That holder and every
                // later line are dropped, while holders built before it are kept.
                if((itemHolder.viewType == 38) && (((ONAEnterTip)itemHolder.data).tipType == 20)) {
                    break;
                }
                arrayList.add(itemHolder);
                groupIdList.add(line.groupId);
            }
        }
        for (String groupId:groupIdList) {
            groupIds.put(groupId,groupId);
        }
        return arrayList;
    }

}
