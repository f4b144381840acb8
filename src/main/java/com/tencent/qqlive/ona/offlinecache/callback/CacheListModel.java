/*
 * Keeps a paged list of cache items for one module, column and list, fetched with
 * GetCacheListRequest. Each item is annotated with its download state from DownloadModel.
 * CacheListLoadTask shows a disk-cached first page and then requests the network first page.
 * onResult applies the replies, and after each shown page it prefetches the next one into
 * pendingItems, which loadMore then moves into cacheItems. A request id of -1 means no request is
 * in flight, and loadingNextPage tells onResult whether a next-page reply is a prefetch. Download
 * events received after register recompute the states and re-notify through notifyLoadFinish.
 */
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

public class CacheListModel extends DelayedLoadModel
        implements IDownloadListener, com.tencent.qqlive.ona.protocol.ResultCallback {
    /**
     * Disk-cache location derived from the three ids; read by CacheListLoadTask and written after
     * a successful first page.
     */
    String cacheKey;
    /**
     * True at start so the first loadMore asks the server; afterwards it mirrors the last page
     * applied to cacheItems.
     */
    boolean hasNextPage;
    /**
     * Paging state of the prefetched page held in pendingItems; loadMore copies it into
     * hasNextPage and pageContext.
     */
    private boolean pendingHasNextPage;
    String pageContext;
    private String pendingPageContext;
    /**
     * Id of the in-flight first-page request, or -1 when none; onResult compares against it to
     * tell a first page from a next page.
     */
    int firstPageRequestId;
    /**
     * Id of the in-flight next-page request, or -1 when none; requestFirstPage cancels it.
     */
    private int nextPageRequestId;
    private int uiType;
    private String name;
    /**
     * Gates both the disk-cache read in CacheListLoadTask and the write in onResult; the
     * constructor sets it to false.
     */
    boolean cacheEnabled;
    private String columnId;
    private String listId;
    private String moduleId;
    private String source;
    private int downloadedCount;
    private IDownloadListener downloadListener;
    /**
     * Items shown to the UI; pendingItems holds a prefetched next page that loadMore moves here.
     */
    ArrayList<CacheItemHolder> cacheItems;
    ArrayList<CacheItemHolder> pendingItems;
    /**
     * True while the in-flight next-page request is a prefetch, whose result is stashed in
     * pendingItems instead of being shown.
     */
    private boolean loadingNextPage;
    private String downloadRightName;
    private DownloadModel downloadModel;
    private String currentVid;

    public CacheListModel(String moduleId, String columnId, String listId, String source) {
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

        this.moduleId = moduleId;
        this.columnId = columnId;
        this.listId = listId;
        this.source = source;
        this.pendingItems = new ArrayList();
        this.cacheKey = CachePaths.getOfflineCacheListModelPath(moduleId, columnId, listId);

        this.downloadModel = DownloadModel.getInstance();
        // The watch record is keyed by column id, falling back to module id; when both are empty
        // currentVid stays null and stripMarkLabels does nothing.
        String watchKey = columnId;
        if (TextUtils.isEmpty(columnId)) {
            watchKey = moduleId;
        }
        if (!TextUtils.isEmpty(watchKey)) {
            this.currentVid = WatchRecordModel.getInstance().getExtra(watchKey);
        }
    }

    /**
     * The work runs on the thread pool through CacheListLoadTask, so results arrive through
     * notifyLoadFinish rather than a return value.
     */
    public void loadCacheList() {
        ThreadPoolManager.getInstance().execute(new CacheListLoadTask(this));
    }

    /**
     * Reloads the first page from the network and drops any prefetched page; the visible items are
     * replaced only when the response is non-empty.
     */
    public void refresh() {

        synchronized (this) {

            requestFirstPage();
            return;
        }

    }

    /**
     * With a prefetched page waiting, that page is shown at once and the page after it is
     * prefetched. With nothing waiting but more to load, loadingNextPage is cleared before
     * requestNextPage, which turns any prefetch still in flight into a direct load, so its result
     * goes straight into cacheItems. With no more pages it only re-notifies the current list.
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
                    // requestNextPage runs while the flag is still false, so it sends a request;
                    // setting the flag afterwards marks that request as a prefetch.
                    requestNextPage();
                    this.loadingNextPage = true;
                }
            } else {
                if (this.hasNextPage) {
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
     * Cancels any next-page request and clears the prefetched page, so a refresh cannot mix old
     * pages into the new list. A first-page request already in flight is reused; otherwise a new
     * one is sent with an empty page context. Returns the request id in both cases.
     */
    final synchronized int requestFirstPage() {
        if (this.nextPageRequestId != -1) {
            ProtocolManager.getInstance().cancel(this.nextPageRequestId);
            this.nextPageRequestId = -1;
        }
        this.loadingNextPage = false;
        this.pendingItems.clear();
        int requestId;
        if (this.firstPageRequestId != -1) {
            requestId = this.firstPageRequestId;
        } else {
            this.firstPageRequestId = ProtocolManager.nextRequestId();
            VideoDefinition definition = SettingManager.getDownloadDefinition();
            GetCacheListRequest request = new GetCacheListRequest(this.moduleId, this.columnId, this.listId, "", definition.getKey(), 0, this.source);
            ProtocolManager.getInstance().send(this.firstPageRequestId, request, this);
            requestId = this.firstPageRequestId;
        }
        return requestId;
    }

    /**
     * When loadingNextPage is set, it clears the flag and returns the in-flight id without
     * sending, so that prefetch is then treated as a direct load; the id is -1 in that case if no
     * request is in flight. Otherwise an in-flight request is reused, or a new one is sent with
     * the current pageContext.
     */
    private synchronized int requestNextPage() {
        int requestId;
        if (this.loadingNextPage) {
            this.loadingNextPage = false;
            requestId = this.nextPageRequestId;
        } else {
            if (this.nextPageRequestId != -1) {
                requestId = this.nextPageRequestId;
            } else {
                this.nextPageRequestId = ProtocolManager.nextRequestId();
                VideoDefinition definition = SettingManager.getDownloadDefinition();
                GetCacheListRequest request = new GetCacheListRequest(this.moduleId, this.columnId, this.listId, this.pageContext, definition.getKey(), 0, this.source);
                ProtocolManager.getInstance().send(this.nextPageRequestId, request, this);
                requestId = this.nextPageRequestId;
            }
        }
        return requestId;
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        boolean isFirstPage = false;
        synchronized (this) {
            // Any id other than the first-page id is taken as the next-page reply, so
            // nextPageRequestId is cleared.
            if (requestId == this.firstPageRequestId) {
                this.firstPageRequestId = -1;
                isFirstPage = true;
            }
            else {
                this.nextPageRequestId = -1;
            }

            // Success needs a transport errCode of 0, a response, a server errCode of 0 and a
            // non-null cacheList; anything else takes the failure branches below.
            if ((errCode == 0) && (response != null)) {
                GetCacheListResponse cacheListResponse = (GetCacheListResponse) response;
                int serverErrCode = cacheListResponse.errCode;
                if ((cacheListResponse.errCode == 0) && (cacheListResponse.cacheList != null)) {
                    // a prefetched page is kept aside until loadMore() asks for it
                    if (this.loadingNextPage) {
                        this.pendingHasNextPage = cacheListResponse.hasNextPage;
                        this.pendingPageContext = cacheListResponse.pageContext;
                    }
                    else {
                        this.hasNextPage = cacheListResponse.hasNextPage;
                        this.pageContext = cacheListResponse.pageContext;
                    }
                    ArrayList<CacheItemHolder> items = buildCacheItems(cacheListResponse, isFirstPage);
                    stripMarkLabels(items);
                    // An empty first page keeps the old items but still notifies, prefetches and,
                    // when cacheEnabled, writes to the disk cache.
                    if (isFirstPage) {
                        if (!items.isEmpty()) {
                            synchronized (this) {
                                this.cacheItems.clear();
                                this.pendingItems.clear();
                                this.cacheItems.addAll(items);
                            }
                        }
                        notifyLoadFinish(this, serverErrCode, isFirstPage, this.hasNextPage);
                        // Prefetches the following page right away; the flag set after the call
                        // makes its result land in pendingItems.
                        if (this.hasNextPage) {
                            requestNextPage();
                            this.loadingNextPage = true;
                        }
                        if (this.cacheEnabled) {
                            ProtocolPackage.writeToCache(cacheListResponse, this.cacheKey);
                        }
                    }
                    else if (this.loadingNextPage) {
                        this.pendingItems.addAll(items);
                        this.loadingNextPage = false;
                    }
                    else {
                        // A direct next-page load is appended and shown, and then the page after
                        // it is prefetched.
                        synchronized (this) {
                            this.cacheItems.addAll(items);
                        }
                        notifyLoadFinish(this, serverErrCode, isFirstPage, this.hasNextPage);
                        if (this.hasNextPage) {
                            requestNextPage();
                            this.loadingNextPage = true;
                        }
                    }

                }
                else if (isFirstPage) {
                    // On a server-side failure the first page is reported with a null model, while
                    // the transport-failure branch below passes this.
                    notifyLoadFinish(null, serverErrCode, isFirstPage, this.hasNextPage);
                }
                else {
                    // A failed prefetch is dropped quietly; only a direct load reports the error.
                    // Either way the flag is cleared and nextPageRequestId is -1, so the next
                    // loadMore sends a new request.
                    if (!this.loadingNextPage) {
                        notifyLoadFinish(this, serverErrCode, isFirstPage, this.hasNextPage);
                    }
                    this.loadingNextPage = false;
                }

            }
            else if (isFirstPage) {
                notifyLoadFinish(this, errCode, isFirstPage, this.hasNextPage);
            }
            else {
                if (!this.loadingNextPage) {
                    notifyLoadFinish(this, errCode, isFirstPage, this.hasNextPage);
                }
                this.loadingNextPage = false;
            }
            return;
        }


    }


    /**
     * Wraps each CacheItem in a holder whose index reflects its download record: 0 with no record,
     * 2 when the record's state is 3, and 1 for any other state. A first page also captures the
     * header fields and restarts downloadedCount, so later pages add to the same count; for
     * example, a first page of 4 items with 2 records gives 2, and a next page with 1 more record
     * gives 3. response.cacheList must be non-null.
     */
    final ArrayList<CacheItemHolder> buildCacheItems(GetCacheListResponse response, boolean isFirstPage) {
        if (isFirstPage) {
            this.downloadRightName = response.downloadRightName;
            this.uiType = response.uiType;
            this.name = response.name;
        }
        if (isFirstPage) {
            this.downloadedCount = 0;
        }
        DownloadModel model = DownloadModel.getInstance();
        ArrayList holders = new ArrayList();
        Iterator iterator = response.cacheList.iterator();
        while (iterator.hasNext()) {
            CacheItem item = (CacheItem) iterator.next();
            CacheItemHolder holder = new CacheItemHolder();
            holder.setCacheItem(item);
            IDownloadRecord record = model.getRecord(item.vid);
            if (record != null) {
                this.downloadedCount += 1;
                if (3 == record.getCurrState()) {
                    holder.setIndex(2);
                }
                else {
                    holder.setIndex(1);
                }
            }
            else {
                holder.setIndex(0);
            }
            holders.add(holder);
        }
        return holders;
    }

    /**
     * Loads only when nothing is listed yet, so a refresh event does not discard items already
     * shown.
     */
    @Override
    public synchronized void onRefresh() {
        if (this.cacheItems.isEmpty()) {
            loadCacheList();
        }
    }

    /**
     * Recomputes the indices and downloadedCount for cacheItems only, using the same mapping as
     * buildCacheItems; prefetched items in pendingItems keep the indices they were built with.
     */
    private synchronized void refreshDownloadStates() {
        this.downloadedCount = 0;
        DownloadModel model = DownloadModel.getInstance();
        Iterator iterator = this.cacheItems.iterator();
        while (iterator.hasNext()) {
            CacheItemHolder holder = (CacheItemHolder) iterator.next();
            IDownloadRecord record = model.getRecord(holder.getCacheItem().vid);
            if (record != null) {
                this.downloadedCount += 1;
                if (3 == record.getCurrState()) {
                    holder.setIndex(2);
                }
                else {
                    holder.setIndex(1);
                }
            }
            else {
                holder.setIndex(0);
            }
        }
    }

    public void setDownloadListener(IDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * register must be called for the download callbacks below to arrive; pair it with unregister.
     */
    public void register() {
        this.downloadModel.addDownloadListener(this);
    }

    public void unregister() {
        this.downloadModel.removeDownloadListener(this);
    }

    /**
     * Requires setDownloadListener to have been called first, since the event is forwarded to that
     * listener with no check.
     */
    @Override
    public void onDownloadAdded(String vid) {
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

    /**
     * Like the added, finish and other removal outcomes, this recomputes indices and re-notifies
     * with isFirstPage false; the other events leave the list untouched.
     */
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

    public int getDownloadedCount() {
        return this.downloadedCount;
    }

    public String getDownloadRightName() {
        return this.downloadRightName;
    }

    // removes optType 1 labels from the current video and every item listed before it
    private void stripMarkLabels(ArrayList<CacheItemHolder> items) {
        if ((!CommonUtils.isEmpty(items)) && (!TextUtils.isEmpty(this.currentVid))) {

            int currentIndex = -1;
            // The walk runs from the end, and currentIndex is set when the current vid is met, so
            // only that item and the ones before it are touched. For example, with 5 items and the current
            // one at index 2, indices 2, 1 and 0 lose their optType 1 labels. The labels are
            // removed from the CacheItem's own list.
            for (int index = items.size() - 1; index >= 0; index--) {
                if ((items.get(index) == null) || (items.get(index).getCacheItem() == null)) {
                    continue;
                }
                CacheItem item = items.get(index).getCacheItem();

                // The first match from the end fixes currentIndex, so with a repeated vid
                // everything up to its last occurrence is stripped; if no item matches,
                // currentIndex stays -1 and nothing is touched.
                if (this.currentVid.equals(item.vid)) {
                    currentIndex = index;
                }
                if ((index > currentIndex) || (item.poster == null) || (CommonUtils.isEmpty(item.poster.markLabelList))) {
                    continue;
                }

                Iterator iterator = item.poster.markLabelList.iterator();
                while (iterator.hasNext()) {
                    MarkLabel label = (MarkLabel) iterator.next();
                    if ((label != null) && (label.optType == 1)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
