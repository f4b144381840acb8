/*
 * Loads paged comment lists for one comment key and keeps them in dataList. Each server page is
 * merged through CommentCacheHelper, and responses from the shared comment task queue are laid on
 * top. When backgroundPreload is on, the next page is fetched in the background and held in
 * pendingItems, so loadNextPage can serve it from memory and then prefetch again. The error code,
 * page context and hasNext parsed from each response feed the PagedListModel base.
 * getParentComment and getRootComment walk parent-id links through dataList.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.comment.CommentCacheHelper;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentModel extends PagedListModel<CommentDataItem> {
    /**
     * Next-page items fetched in the background, held unmerged until loadNextPage or a first-page
     * response consumes or discards them.
     */
    protected List<CommentItem> pendingItems;
    protected String vid;
    protected String commentKey;
    protected CommandTaskQueue taskQueue;
    /**
     * Passed to every CommentCacheHelper build and apply call; starts at 3.
     */
    protected int maxCount;
    /**
     * Ordering flag for CommentCacheHelper; starts true.
     */
    protected boolean isDescending;
    /**
     * Passed to buildComments; stays false unless a subclass sets it.
     */
    protected boolean isSortedByTime;
    private TaskQueueListener queueListener;
    protected String filterKey;

    /**
     * A null cm_key becomes "" so requests and helper calls never get a null key, while filterKey
     * is kept as given. Registering under proc key "CommentModel" routes that queue's tasks to
     * PostCommentTaskListener for this model.
     */
    public CommentModel(String cm_key, String filterKey) {
        this.vid = "";
        this.pendingItems = new ArrayList<CommentItem>();
        this.backgroundPreload = false;
        this.queueListener = new PostCommentTaskListener(this);
        this.maxCount = 3;
        this.isDescending = true;
        this.commentKey = cm_key;
        this.filterKey = filterKey;
        if (this.commentKey == null) {
            this.commentKey = "";
        }
        this.taskQueue = TaskQueueManager.getCommentQueue();
        this.registerQueueListener();
    }

    /**
     * The next request then sends an empty pageContext, because both send methods copy attachInfo
     * into the request.
     */
    public void clearPageContext() {
        this.attachInfo = "";
    }

    @Override
    public synchronized void clearData() {
        super.clearData();
        this.pendingItems.clear();
    }

    /**
     * Hook passed to buildComments; subclasses can return false.
     */
    protected boolean isMergeEnabled() {
        return true;
    }

    @Override
    public synchronized void loadNextPage() {
        AppLog.info("CommentModel", "getNextPageData," + this);
        if (!this.pendingItems.isEmpty()) {
            final List<CommentDataItem> list = CommentCacheHelper.buildComments(this.dataList, this.pendingItems, this.isDescending, this.maxCount, this.isMergeEnabled(), this.isSortedByTime);
            this.dataList.clear();
            this.dataList.addAll(list);
            // buildComments rebuilt the list from server items, so the queued task responses are
            // applied again to keep them in the new list.
            this.syncQueueData();
            this.pendingItems.clear();
            // Takes over the page state of the buffered response so the following request
            // continues after that page.
            this.hasNextPage = this.backgroundHasNextPage;
            this.attachInfo = this.backgroundAttachInfo;
            notifyLoadFinish(this, 0, false, this.hasNextPage);
            AppLog.info("CommentModel", "getNextPageData return mem data," + this);
            if (this.backgroundHasNextPage && this.backgroundPreload) {
                this.requestNextPage();
                // Marks the pending response as background so processRespondCommentList buffers it
                // instead of merging it.
                this.isBackgroundRequest = true;
                AppLog.info("CommentModel", "getNextPageData bg request," + this);
            }
        }
        else if (this.hasNextPage) {
            this.isBackgroundRequest = false;
            this.requestNextPage();
            AppLog.info("CommentModel", "getNextPageData request," + this);
        }
        else {
            notifyLoadFinish(this, 0, false, this.hasNextPage);
            AppLog.info("CommentModel", "getNextPageData end," + this);
        }
    }

    /**
     * Applies a single queued task response to dataList and returns the helper's result unchanged.
     */
    protected boolean loadFromQueue(final TaskResponse taskResponse) {
        return CommentCacheHelper.applyResponse(taskResponse, this.commentKey, null, this.dataList, this.maxCount, this.isDescending);
    }

    /**
     * Collects every task under proc key "CommentModel" and applies them to dataList in one helper
     * call.
     */
    protected synchronized void syncQueueData() {
        final List<TaskResponse> tasksByProcKey = this.taskQueue.getTasksByProcKey("CommentModel");
        CommentCacheHelper.applyResponses(this.commentKey, null, this.dataList, tasksByProcKey, this.maxCount, this.isDescending);
    }

    public void registerQueueListener() {
        this.taskQueue.addListener("CommentModel", this.queueListener);
    }

    @Override
    protected int sendRefreshRequest() {
        final GetCommentListRequest commentRequest = new GetCommentListRequest();
        commentRequest.commentKey = this.commentKey;
        commentRequest.pageContext = this.attachInfo;
        commentRequest.filterKey = this.filterKey;
        commentRequest.vid = this.vid;
        AppLog.info("CommentModel", String.format("sendRefreshDataRequest commentKey=%s pageContext=%s filterKey=%s vid=%s", new Object[] { this.commentKey, this.attachInfo, this.filterKey, this.vid }));
        this.firstRequestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(this.firstRequestId, commentRequest, this);
        return this.firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        AppLog.info("CommentModel", String.format("sendGetNetxPageRequest commentKey=%s pageContext=%s filterKey=%s vid=%s", new Object[] { this.commentKey, this.attachInfo, this.filterKey, this.vid }));
        this.nextRequestId = ProtocolManager.nextRequestId();
        final GetCommentListRequest o = new GetCommentListRequest();
        o.commentKey = this.commentKey;
        o.pageContext = this.attachInfo;
        o.filterKey = this.filterKey;
        o.vid = this.vid;
        ProtocolManager.getInstance().send(this.nextRequestId, o, this);
        return this.nextRequestId;
    }

    @Override
    protected int parseErrCode(final JceStruct struct) {
        int errCode;
        if (struct == null) {
            errCode = -862;
        }
        else {
            errCode = -865;
            final GetCommentListResponse getCommentListResponse = (GetCommentListResponse)struct;
            if (getCommentListResponse.errCode != 0) {
                errCode = getCommentListResponse.errCode;
            }
            else if (getCommentListResponse.commentList != null) {
                errCode = 0;
            }
        }
        return errCode;
    }

    /**
     * Items with showType 2 take their parent from oriParentId; all others take it from parentId.
     */
    private String getParentCommentId(final CommentItem commentItem) {
        String parentId;
        if (commentItem.showType == 2) {
            parentId = commentItem.oriParentId;
        }
        else {
            parentId = commentItem.parentId;
        }
        return parentId;
    }

    /**
     * Finds the item in dataList whose commentId matches the parent id. If that item has its own
     * non-empty parent id other than "0", the method recurses to climb further, falling back to
     * the direct parent when the climb finds nothing. It returns null when there is no parent id
     * or the parent is not in the list. Example: in C→B→A, where A has parentId "0", the call for
     * C finds B, recurses on B and returns A.
     */
    public synchronized CommentDataItem getParentComment(final CommentDataItem commentDataItem) {
        final String parentCommentId = this.getParentCommentId(commentDataItem.getCommentItem());
        CommentDataItem parentComment = null;
        if (!TextUtils.isEmpty((CharSequence)parentCommentId)) {
            for (final CommentDataItem commentDataItem2 : this.dataList) {
                if (parentCommentId.equals(commentDataItem2.getCommentItem().commentId)) {
                    parentComment = commentDataItem2;
                    final String parentCommentId2 = this.getParentCommentId(commentDataItem2.getCommentItem());
                    if (!TextUtils.isEmpty((CharSequence)parentCommentId2) && !"0".equals(parentCommentId2)) {
                        final CommentDataItem ancestor = this.getParentComment(commentDataItem2);
                        parentComment = ancestor != null ? ancestor : commentDataItem2;
                    }
                    return parentComment;
                }
            }
        }
        return parentComment;
    }

    // Follows parentId links up to the topmost comment found in the list; returns the item itself if no parent is found.
    public synchronized CommentDataItem getRootComment(final CommentDataItem item) {
        // Unlike getParentComment, this reads parentId directly and ignores showType.
        final String parentId = item.getCommentItem().parentId;
        CommentDataItem CDItem = item;
        if (!TextUtils.isEmpty(parentId)) {
            for (final CommentDataItem item2 : this.dataList) {
                if (parentId.equals(item2.getCommentItem().commentId)) {
                    CDItem = item2;
                    final String id = item2.getCommentItem().parentId;
                    // The found item has no further parent, so it is the root and the loop ends
                    // with it as the result.
                    if (TextUtils.isEmpty(id) || "0".equals(id)) {
                        break;
                    }
                    return this.getRootComment(item2);
                }
            }
        }
        return CDItem;
    }

    /**
     * Reads the field by reflection and appends it as "name=value", space-separated after the
     * first entry. getDeclaredField only sees fields declared on the runtime class itself, and any
     * exception skips the field so logging never throws.
     */
    private void appendField(final StringBuilder sb, final Object target, final String fieldName) {
        try {
            final Field declaredField;
            (declaredField = target.getClass().getDeclaredField(fieldName)).setAccessible(true);
            final Object value = declaredField.get(target);
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(fieldName).append('=').append(value);
        }
        catch (Exception ex) {}
    }

    /**
     * Describes a fixed set of six fields; those missing on the request's class are left out.
     */
    private String describeRequest(final JceStruct jceStuct) {
        String description;
        if (jceStuct == null) {
            description = "request = null";
        }
        else {
            final StringBuilder sb = new StringBuilder();
            try {
                this.appendField(sb, jceStuct, "vid");
                this.appendField(sb, jceStuct, "commentKey");
                this.appendField(sb, jceStuct, "pageContext");
                this.appendField(sb, jceStuct, "filterKey");
                this.appendField(sb, jceStuct, "pageFlag");
                this.appendField(sb, jceStuct, "scene");
            }
            catch (Exception ex) {}
            description = sb.toString();
        }
        return description;
    }

    /**
     * One try covers every step, so if the reflective errCode read or the cast in
     * extractCommentList throws, the text appended so far is returned.
     */
    private String describeResponse(final JceStruct jceStuct) {
        String description;
        if (jceStuct == null) {
            description = "response = null";
        }
        else {
            final StringBuilder sb = new StringBuilder();
            try {
                sb.append(" cmtKey=").append(this.commentKey);
                final Field declaredField;
                (declaredField = jceStuct.getClass().getDeclaredField("errCode")).setAccessible(true);
                sb.append(" resp.errCode=").append(declaredField.get(jceStuct));
                final List<CommentItem> extractCommentList = this.extractCommentList(jceStuct);
                if (extractCommentList == null) {
                    sb.append(" resp.list=null");
                }
                else {
                    sb.append(" resp.list.size=").append(extractCommentList.size());
                }
                sb.append(" hasNext=").append(this.parseHasNext(jceStuct));
                sb.append(" pageContext=").append(this.parseAttachInfo(jceStuct));
            }
            catch (Exception ex) {}
            description = sb.toString();
        }
        return description;
    }

    @Override
    public void onResult(final int requestId, final int errCode, final JceStruct request, final JceStruct jceStruct) {
        Log.i("CommentModel", String.format("onProtocoRequestFinish(errCode=%d resp=%s)\n{%s}\n%s", new Object[] { errCode, CommonUtils.objectTag(jceStruct), this.describeRequest(request), this.describeResponse(jceStruct) }));
        super.onResult(requestId, errCode, request, jceStruct);
    }

    @Override
    protected String parseAttachInfo(final JceStruct jceStruct) {
        String pageContext;
        if (jceStruct == null) {
            pageContext = "";
        }
        else {
            pageContext = ((GetCommentListResponse)jceStruct).pageContext;
        }
        return pageContext;
    }

    @Override
    protected boolean parseHasNext(final JceStruct jceStruct) {
        boolean hasNextPage;
        if (jceStruct == null) {
            hasNextPage = false;
        }
        else {
            hasNextPage = ((GetCommentListResponse)jceStruct).hasNextPage;
        }
        return hasNextPage;
    }

    @Override
    protected ArrayList<CommentDataItem> parseDataList(final JceStruct response, final boolean isFirstPageRequest) {
        return null;
    }

    /**
     * When false, a first page replaces dataList. A subclass returning true has the first page
     * merged with the items already held.
     */
    protected boolean isCacheMergeEnabled() {
        return false;
    }

    /**
     * isFirstPage marks the first page. The first page replaces dataList, or merges into it when
     * isCacheMergeEnabled. A background next page is only buffered in pendingItems. A foreground
     * next page is merged into dataList.
     */
    protected void processRespondCommentList(final List<CommentItem> list, final boolean isFirstPage, final int errCode) {
        if (isFirstPage) {
            int size;
            if (list == null || list.isEmpty()) {
                // Only the logged size depends on this: -1 for a null list and 0 for an empty one.
                // dataList is left unchanged in both cases.
                size = list == null ? -1 : 0;
            }
            else {
                final int listSize = list.size();
                final List<CommentDataItem> mergeDataItems = CommentCacheHelper.buildComments(this.isCacheMergeEnabled() ? this.dataList : null, list, this.isDescending, this.maxCount, this.isMergeEnabled(), this.isSortedByTime);
                // Any buffered next page belonged to the old paging and would not follow this
                // first page.
                this.pendingItems.clear();
                this.dataList.clear();
                this.dataList.addAll(mergeDataItems);
                size = listSize;
                // Prefetches the second page in the background, so a later loadNextPage can answer
                // from memory.
                if (this.hasNextPage && this.backgroundPreload) {
                    this.requestNextPage();
                    this.isBackgroundRequest = true;
                    size = listSize;
                }
            }
            // Runs even for an empty first page, so queued task responses still reach dataList.
            this.syncQueueData();
            AppLog.info("CommentModel", String.format("processRespondCommentList1(commentList=%d isFirstPage=%b errCode=%d) commentKey=%s mHasNextPage=%b mBackgroundHasNextPage=%b mDataList.size=%d", new Object[] { size, isFirstPage, errCode, this.commentKey, this.hasNextPage, this.backgroundHasNextPage, this.dataList.size() }));
        }
        else if (this.isBackgroundRequest) {
            this.pendingItems.clear();
            // A background page replaces the buffer rather than adding to it. An empty one records
            // that no further background page exists.
            this.pendingItems.addAll(list);
            if (list == null || list.isEmpty()) {
                this.backgroundHasNextPage = false;
            }
            // Reset so the next response counts as foreground unless a new prefetch sets the flag
            // again.
            this.isBackgroundRequest = false;
        }
        else {
            final int listSize = list.size();
            // A foreground next page is merged into the existing items.
            final List<CommentDataItem> mergeDataItems = CommentCacheHelper.buildComments(this.dataList, list, this.isDescending, this.maxCount, this.isMergeEnabled(), this.isSortedByTime);
            this.pendingDataList.clear();
            this.dataList.clear();
            this.dataList.addAll(mergeDataItems);
            this.syncQueueData();
            if (list != null && !list.isEmpty()) {
                if (this.backgroundPreload) {
                    this.requestNextPage();
                    this.isBackgroundRequest = true;
                }
            }
            else {
                // An empty or null page ends paging.
                this.hasNextPage = false;
            }
            AppLog.info("CommentModel", String.format("processRespondCommentList2(commentList=%d isFirstPage=%b errCode=%d) commentKey=%s mHasNextPage=%b mBackgroundHasNextPage=%b mDataList.size=%d", new Object[] { listSize, isFirstPage, errCode, this.commentKey, this.hasNextPage, this.backgroundHasNextPage, this.dataList.size() }));
        }
    }

    protected List<CommentItem> extractCommentList(final JceStruct jceStruct) {
        return ((GetCommentListResponse)jceStruct).commentList;
    }

    @Override
    protected void onLoadSuccessProcessData(final JceStruct jceStruct, final boolean isFirstPageRequest, final int errCode) {
        List<CommentItem> extractCommentList;
        if (jceStruct != null) {
            extractCommentList = this.extractCommentList(jceStruct);
        }
        else {
            extractCommentList = null;
        }
        final boolean isBackgroundRequest = this.isBackgroundRequest;
        this.processRespondCommentList(extractCommentList, isFirstPageRequest, errCode);
        // A background prefetch of the next page is buffered silently without notifying listeners.
        if (isFirstPageRequest || !isBackgroundRequest) {
            notifyLoadFinish(this, errCode, isFirstPageRequest, this.hasNextPage);
        }
    }
}
