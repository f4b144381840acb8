package com.tencent.qqlive.ona.offlinecache.callback;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pages the cache list of one module, column and list through ProtocolManager, and tags each item
 * with its local download state. It also listens for download events so those tags stay current. A
 * next page is fetched ahead of time into pendingItems and is shown only when loadMore() asks for
 * it.
 */
public class CacheListModel extends DelayedLoadModel
        implements IDownloadListener, com.tencent.qqlive.ona.protocol.ResultCallback {
    String cacheKey;
    boolean hasNextPage;
    private boolean pendingHasNextPage;
    String pageContext;
    private String pendingPageContext;
    int firstPageRequestId;
    private int nextPageRequestId;
    private int uiType;
    private String name;
    boolean cacheEnabled;
    private String columnId;
    private String listId;
    private String moduleId;
    private String source;
    private int downloadedCount;
    private IDownloadListener downloadListener;
    ArrayList<CacheItemHolder> cacheItems;
    ArrayList<CacheItemHolder> pendingItems;
    private boolean loadingNextPage;
    private String downloadRightName;
    private DownloadModel downloadModel;
    private String currentVid;

    /**
     * The arguments are moduleId, columnId, listId and source, in that order. currentVid is looked
     * up by columnId, or by moduleId when columnId is empty. If both are empty it stays null, and
     * stripMarkLabels then does nothing.
     */
    public CacheListModel(String paramString1, String paramString2, String paramString3, String paramString4) {
        this.cacheKey = null;

        this.hasNextPage = true;

        this.pendingHasNextPage = false;

        this.pageContext = "";

        this.pendingPageContext = "";

        this.firstPageRequestId = -1;

        this.nextPageRequestId = -1;

        this.loadingNextPage = false;
        this.cacheItems = new ArrayList();
        this.pendingItems = null;

        this.cacheEnabled = false;

        this.moduleId = paramString1;
        this.columnId = paramString2;
        this.listId = paramString3;
        this.source = paramString4;
        this.pendingItems = new ArrayList();
        this.cacheKey = CachePaths.getOfflineCacheListModelPath(paramString1, paramString2, paramString3);

        this.downloadModel = DownloadModel.getInstance();
        String str = paramString2;
        if (TextUtils.isEmpty(paramString2)) {
            str = paramString1;
        }
        if (!TextUtils.isEmpty(str)) {
            this.currentVid = WatchRecordModel.getInstance().getExtra(str);
        }
    }

    public void loadCacheList() {
        ThreadPoolManager.getInstance().execute(new CacheListLoadTask(this));
    }

    public void refresh() {

        synchronized (this) {

            requestFirstPage();
            return;
        }

    }

    /**
     * When a prefetched page is waiting, it is shown at once and the hasNextPage and pageContext
     * it brought become current. Otherwise a next page is requested whose response goes straight
     * into cacheItems.
     */
    public void loadMore() {
        synchronized (this) {
            if (this.pendingItems.size() > 0) {
                this.cacheItems.addAll(this.pendingItems);
                this.pendingItems.clear();
                this.hasNextPage = this.pendingHasNextPage;
                this.pageContext = this.pendingPageContext;
                notifyLoadFinish(this, 0, false, this.hasNextPage);
                if (this.pendingHasNextPage) {
                    // requestNextPage runs before the flag is set, so it really sends. Its
                    // response is then parked in pendingItems as a prefetch.
                    requestNextPage();
                    this.loadingNextPage = true;
                }
            } else {
                if (this.hasNextPage) {
                    // The flag is cleared first so the response is appended and reported instead
                    // of being parked. If a request is already in flight, its id is reused and
                    // nothing new is sent.
                    this.loadingNextPage = false;
                    requestNextPage();
                } else {
                    notifyLoadFinish(this, 0, false, this.hasNextPage);
                }
            }
            return;
        }


    }

    /**
     * A new first page replaces the list, so any next-page request is cancelled and parked items
     * are dropped. While a first-page request is in flight, its id is returned and no second
     * request is sent. The empty page context asks for the list from its start.
     */
    final synchronized int requestFirstPage() {
        if (this.nextPageRequestId != -1) {
            ProtocolManager.getInstance().cancel(this.nextPageRequestId);
            this.nextPageRequestId = -1;
        }
        this.loadingNextPage = false;
        this.pendingItems.clear();
        int i;
        if (this.firstPageRequestId != -1) {
            i = this.firstPageRequestId;
        } else {
            this.firstPageRequestId = ProtocolManager.nextRequestId();
            VideoDefinition localVideoDefinition = SettingManager.getDownloadDefinition();
            GetCacheListRequest localGetCacheListRequest = new GetCacheListRequest(this.moduleId, this.columnId, this.listId, "", localVideoDefinition.getKey(), 0, this.source);
            ProtocolManager.getInstance().send(this.firstPageRequestId, localGetCacheListRequest, this);
            i = this.firstPageRequestId;
        }
        return i;
    }

    /**
     * If loadingNextPage is set, this only clears it and returns the current id without sending.
     * That turns the in-flight prefetch into a request whose response is shown directly. Otherwise
     * it reuses an in-flight id, or sends a new request with the stored pageContext.
     */
    private synchronized int requestNextPage() {
        int i;
        if (this.loadingNextPage) {
            this.loadingNextPage = false;
            i = this.nextPageRequestId;
        } else {
            if (this.nextPageRequestId != -1) {
                i = this.nextPageRequestId;
            } else {
                this.nextPageRequestId = ProtocolManager.nextRequestId();
                VideoDefinition localVideoDefinition = SettingManager.getDownloadDefinition();
                GetCacheListRequest localGetCacheListRequest = new GetCacheListRequest(this.moduleId, this.columnId, this.listId, this.pageContext, localVideoDefinition.getKey(), 0, this.source);
                ProtocolManager.getInstance().send(this.nextPageRequestId, localGetCacheListRequest, this);
                i = this.nextPageRequestId;
            }
        }
        return i;
    }

    @Override
    public void onResult(int paramInt1, int paramInt2, JceStruct paramJceStruct1, JceStruct paramJceStruct2) {
        boolean bool = false;
        synchronized (this) {
            if (paramInt1 == this.firstPageRequestId) {
                this.firstPageRequestId = -1;
                bool = true;
            }
            else {
                this.nextPageRequestId = -1;
            }

            if ((paramInt2 == 0) && (paramJceStruct2 != null)) {
                GetCacheListResponse localGetCacheListResponse = (GetCacheListResponse) paramJceStruct2;
                int i = localGetCacheListResponse.errCode;
                if ((localGetCacheListResponse.errCode == 0) && (localGetCacheListResponse.cacheList != null)) {
                    // a prefetched page is kept aside until loadMore() asks for it
                    if (this.loadingNextPage) {
                        // A prefetch must not move the visible paging state ahead of the items
                        // actually shown.
                        this.pendingHasNextPage = localGetCacheListResponse.hasNextPage;
                        this.pendingPageContext = localGetCacheListResponse.pageContext;
                    }
                    else {
                        this.hasNextPage = localGetCacheListResponse.hasNextPage;
                        this.pageContext = localGetCacheListResponse.pageContext;
                    }
                    // Only a first page resets the header fields and downloadedCount.
                    ArrayList<CacheItemHolder> localArrayList = buildCacheItems(localGetCacheListResponse, bool);
                    stripMarkLabels(localArrayList);
                    if (bool) {
                        // An empty first page leaves the old items in place instead of blanking
                        // the list.
                        if (!localArrayList.isEmpty()) {
                            synchronized (this) {
                                this.cacheItems.clear();
                                this.pendingItems.clear();
                                this.cacheItems.addAll(localArrayList);
                            }
                        }
                        notifyLoadFinish(this, i, bool, this.hasNextPage);
                        // After a first page is shown, the following page is prefetched at once.
                        if (this.hasNextPage) {
                            requestNextPage();
                            this.loadingNextPage = true;
                        }
                        // Only successful first pages are written to the cache, and
                        // CacheListLoadTask reads them back.
                        if (this.cacheEnabled) {
                            ProtocolPackage.writeToCache(localGetCacheListResponse, this.cacheKey);
                        }
                    }
                    else if (this.loadingNextPage) {
                        // The flag is cleared here, so the next loadMore() finds pendingItems
                        // non-empty and shows them.
                        this.pendingItems.addAll(localArrayList);
                        this.loadingNextPage = false;
                    }
                    else {
                        synchronized (this) {
                            this.cacheItems.addAll(localArrayList);
                        }
                        notifyLoadFinish(this, i, bool, this.hasNextPage);
                        if (this.hasNextPage) {
                            requestNextPage();
                            this.loadingNextPage = true;
                        }
                    }

                }
                else if (bool) {
                    // A failed first page is reported with a null model and the server's errCode.
                    notifyLoadFinish(null, i, bool, this.hasNextPage);
                }
                else {
                    // A failed prefetch is silent; only a page the user asked for reports its
                    // failure.
                    if (!this.loadingNextPage) {
                        notifyLoadFinish(this, i, bool, this.hasNextPage);
                    }
                    this.loadingNextPage = false;
                }

            }
            else if (bool) {
                notifyLoadFinish(this, paramInt2, bool, this.hasNextPage);
            }
            else {
                if (!this.loadingNextPage) {
                    notifyLoadFinish(this, paramInt2, bool, this.hasNextPage);
                }
                this.loadingNextPage = false;
            }
            return;
        }


    }


    /**
     * The index is 2 when the record's state is 3, 1 for any other record, and 0 with no record.
     * downloadedCount accumulates across pages. For example, 3 records in a 10-item first page
     * give 3, and a next page with 2 more gives 5.
     */
    final ArrayList<CacheItemHolder> buildCacheItems(GetCacheListResponse paramGetCacheListResponse, boolean paramBoolean) {
        if (paramBoolean) {
            this.downloadRightName = paramGetCacheListResponse.downloadRightName;
            this.uiType = paramGetCacheListResponse.uiType;
            this.name = paramGetCacheListResponse.name;
        }
        if (paramBoolean) {
            this.downloadedCount = 0;
        }
        DownloadModel localDownloadModel = DownloadModel.getInstance();
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = paramGetCacheListResponse.cacheList.iterator();
        while (localIterator.hasNext()) {
            CacheItem localCacheItem = (CacheItem) localIterator.next();
            CacheItemHolder localCacheItemHolder = new CacheItemHolder();
            localCacheItemHolder.setCacheItem(localCacheItem);
            IDownloadRecord localIDownloadRecord = localDownloadModel.getRecord(localCacheItem.vid);
            if (localIDownloadRecord != null) {
                this.downloadedCount += 1;
                if (3 == localIDownloadRecord.getCurrState()) {
                    localCacheItemHolder.setIndex(2);
                }
                else {
                    localCacheItemHolder.setIndex(1);
                }
            }
            else {
                localCacheItemHolder.setIndex(0);
            }
            localArrayList.add(localCacheItemHolder);
        }
        return localArrayList;
    }

    @Override
    public synchronized void onRefresh() {
        if (this.cacheItems.isEmpty()) {
            loadCacheList();
        }
    }

    /**
     * Recounts and retags only cacheItems. Items parked in pendingItems keep the tags they got
     * when built.
     */
    private synchronized void refreshDownloadStates() {
        this.downloadedCount = 0;
        DownloadModel localDownloadModel = DownloadModel.getInstance();
        Iterator localIterator = this.cacheItems.iterator();
        while (localIterator.hasNext()) {
            CacheItemHolder localCacheItemHolder = (CacheItemHolder) localIterator.next();
            IDownloadRecord localIDownloadRecord = localDownloadModel.getRecord(localCacheItemHolder.getCacheItem().vid);
            if (localIDownloadRecord != null) {
                this.downloadedCount += 1;
                if (3 == localIDownloadRecord.getCurrState()) {
                    localCacheItemHolder.setIndex(2);
                }
                else {
                    localCacheItemHolder.setIndex(1);
                }
            }
            else {
                localCacheItemHolder.setIndex(0);
            }
        }
    }

    public void setDownloadListener(IDownloadListener paramIDownloadListener) {
        this.downloadListener = paramIDownloadListener;
    }

    /**
     * Must be paired with unregister(), since DownloadModel is a process-wide singleton that keeps
     * its listeners.
     */
    public void register() {
        this.downloadModel.addDownloadListener(this);
    }

    public void unregister() {
        this.downloadModel.removeDownloadListener(this);
    }

    @Override
    public void onDownloadAdded(String vid) {
        // setDownloadListener must have been called before registering, because downloadListener
        // is called without a null check.
        refreshDownloadStates();
        notifyLoadFinish(this, 0, false, this.hasNextPage);

        this.downloadListener.onDownloadAdded(vid);
    }

    @Override
    public void onDownloadStoped(String vid) {
    }

    @Override
    public void onDownloadStateChanged(String vid) {
    }

    @Override
    public void onDownloadStarted(String vid) {
    }

    @Override
    public void onDownloadRemoved(String vid) {
        refreshDownloadStates();
        notifyLoadFinish(this, 0, false, this.hasNextPage);
    }

    @Override
    public void onDownloadProgress(String vid) {
    }

    @Override
    public void onDownloadFailedToStop(String vid) {
    }

    @Override
    public void onDownloadFailedToStart(String vid) {
    }

    @Override
    public void onDownloadFailedToRemove(String vid) {
        refreshDownloadStates();
        notifyLoadFinish(this, 0, false, this.hasNextPage);
    }

    @Override
    public void onDownloadFailedToAdd(String vid) {
    }

    @Override
    public void onDownloadFinish(String vid) {
        refreshDownloadStates();
        notifyLoadFinish(this, 0, false, this.hasNextPage);
    }

    @Override
    public void onDownloadError(String vid) {
    }

    @Override
    public void onDownloadBatchedRemoved(List<Object> removedList, List<Object> failedList) {
        refreshDownloadStates();
        notifyLoadFinish(this, 0, false, this.hasNextPage);
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> removedList, List<Object> failedList) {
    }

    @Override
    public void onDownloadBatchedStopped(List<Object> removedList, List<Object> failedList) {
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and clears.
     */
    public synchronized ArrayList<CacheItemHolder> getCacheItems() {
        return this.cacheItems;
    }

    public int getUiType() {
        return this.uiType;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Counts items with any download record, finished or not.
     */
    public int getDownloadedCount() {
        return this.downloadedCount;
    }

    public String getDownloadRightName() {
        return this.downloadRightName;
    }

    // removes optType 1 labels from the current video and every item listed before it
    private void stripMarkLabels(ArrayList<CacheItemHolder> paramArrayList) {
        if ((!CommonUtils.isEmpty(paramArrayList)) && (!TextUtils.isEmpty(this.currentVid))) {

            int j = -1;
            // The walk runs from the end, and j is set when the current vid is met, so only that
            // item and the ones before it are touched. For example, with 5 items and the current
            // one at index 2, indices 2, 1 and 0 lose their optType 1 labels. The labels are
            // removed from the CacheItem's own list.
            for (int i = paramArrayList.size() - 1; i >= 0; i--) {
                if ((paramArrayList.get(i) == null) || (((CacheItemHolder) paramArrayList.get(i)).getCacheItem() == null)) {
                    continue;
                }
                CacheItem localCacheItem = ((CacheItemHolder) paramArrayList.get(i)).getCacheItem();

                if (this.currentVid.equals(localCacheItem.vid)) {
                    j = i;
                }
                if ((i > j) || (localCacheItem.poster == null) || (CommonUtils.isEmpty(localCacheItem.poster.markLabelList))) {
                    continue;
                }

                Iterator localIterator = localCacheItem.poster.markLabelList.iterator();
                while (localIterator.hasNext()) {
                    MarkLabel localMarkLabel = (MarkLabel) localIterator.next();
                    if ((localMarkLabel != null) && (localMarkLabel.optType == 1)) {
                        localIterator.remove();
                    }
                }
            }
        }
    }
}
