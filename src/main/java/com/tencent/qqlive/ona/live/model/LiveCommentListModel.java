/*
 * Keeps a paged, post-processed list of live comments in one of four modes chosen by Type. The
 * mode fixes the sort direction, the size limits, the request command and which post-processing
 * passes run. Refresh, next-page and poll requests go out through ProtocolManager with this model
 * as the callback, and poll results are routed separately in onResult and handled as non-first
 * pages. After every response or queued-task merge, postProcessComments rewrites dataList: it
 * consolidates reply counts, trims replies and, in Live mode, flags comments already exposed in
 * PinnedCommentDb as pinned. In Live mode one unseen hot comment can wait in pendingComments until
 * flushPendingComments moves it to the top of dataList.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.comment.RichTypeUtils;
import com.tencent.qqlive.ona.live.pinnedcomment.PinnedCommentDb;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.model.CommentModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCommentListResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveCommentListModel extends CommentModel {

    /**
     * Fixed at construction; it selects the command, the ordering and the post-processing passes.
     */
    private Type type;
    /**
     * Total reported by the server, set only from the first page of a BeforeLive response.
     */
    private long commentCount = 0;
    /**
     * When true, accumulateReplyCounts stores a group's total on its last reply; when false, it
     * stores it on the top-level comment.
     */
    protected boolean ascending;
    /**
     * Sent with every refresh and next-page request; clearPageContext resets it to 1.
     */
    private int scene = 1;

    /**
     * -1 means no poll is in flight; onResult compares incoming ids against this to recognise poll
     * results.
     */
    private int pollRequestId = -1;
    /**
     * Holds at most one item, because it is only filled in onLoadSuccessProcessData, which clears
     * it before adding.
     */
    private ArrayList<CommentItem> pendingComments = new ArrayList<CommentItem>();

    /**
     * Shared store of per-comment exposure times. A nonzero time means the comment has already
     * been pinned once.
     */
    private PinnedCommentDb commentStore = PinnedCommentDb.getInstance();

    public LiveCommentListModel(Type type, String commentKey, String filterKey) {
        super(commentKey, filterKey);
        this.type = type;
        ascending = true;
        // Only BeforeLive and Live are descending, and only Live is sorted by time. maxCount is 1
        // for Chat and 2 for the other types unless a subclass changes it.
        isDescending = type == Type.BeforeLive || type == Type.Live;
        maxCount = type == Type.Chat ? 1 : 2;
        isSortedByTime = type == Type.Live;
    }

    public void setSceneAndRefresh(int scene) {
        // buildRequest also sends this scene on later refreshes, until clearPageContext resets it.
        this.scene = scene;
        // Called for the footer's next page. Read before super.loadNextPage() merges the queued
        // items, so post-processing runs only when queued items existed at the time of this call.
        boolean usePending = pendingItems.size() > 0;
        super.loadNextPage();
        if (usePending) {
            postProcessComments();
        }
    }

    /**
     * In Live mode, moves the pending hot comment to the head of dataList, marks it pinned and
     * records its exposure time so it is pinned only once. Other types just get dataList back
     * unchanged. If dataList already holds an item with the same commentId, that item is reused
     * and moved rather than duplicated.
     */
    public ArrayList<CommentDataItem> flushPendingComments() {
        if (type == Type.Live) {
            synchronized (this) {
                int size = pendingComments.size();
                int dataItemCount = dataList.size();
                CommentItem item;
                // Walking backwards lets remove(i) drop each item without shifting the ones not
                // yet visited.
                for (int i = size - 1; i >= 0; i--) {
                    // A comment that already has an exposure time is dropped without being shown
                    // again.
                    item = pendingComments.remove(i); if (commentStore.getExposureTime(item.commentId) != 0) {
                        continue;
                    }
                    // Server time is preferred, and a zero result falls back to the device clock.
                    // The value is then cut to seconds before storing, e.g. 1700000000500 ms
                    // becomes 1700000000.
                    item.time = ServerTimeUtils.getServerTimeMillis();
                    if (item.time == 0) {
                        item.time = System.currentTimeMillis();
                    }
                    item.time /= 1000;
                    commentStore.setExposureTime(item.commentId, item.time);
                    CommentDataItem dataItem = null;
                    // Looks for an existing copy so that the comment appears only once, now at
                    // position 0.
                    for (int j = 0; j < dataItemCount; j++) {
                        CommentDataItem candidate = dataList.get(j);
                        if (TextUtils.equals(candidate.getCommentId(), item.commentId)) {
                            candidate.setCommentItem(item);
                            dataList.remove(j);
                            dataItem = candidate;
                            break;
                        }
                    }
                    if (dataItem == null) {
                        dataItem = new CommentDataItem();
                        dataItem.setCommentItem(item);
                        // A new item is made top-level, which is the level markMyComments checks
                        // when it later recomputes isPinned.
                        dataItem.setLevel(1);
                    }
                    dataItem.isPinned = true;
                    dataList.add(0, dataItem);
                }
            }
        }
        return dataList;
    }

    /**
     * hasPendingComments and peekPendingComment lock the same monitor as flushPendingComments;
     * peeking leaves the comment queued.
     */
    public boolean hasPendingComments() {
        synchronized (this) {
            return pendingComments.size() > 0;
        }
    }

    public CommentItem peekPendingComment() {
        synchronized (this) {
            if (pendingComments.size() > 0) {
                return pendingComments.get(0);
            }
            return null;
        }
    }

    @Override
    protected boolean isCacheMergeEnabled() {
        return true;
    }

    protected int getRequestCommand() {
        // Live and Chat each have their own command. BeforeLive and CommentDetails use the
        // default, though CommentDetailsModel overrides this method.
        switch (type) {
            case Live:
                return 59643;
            case Chat:
                return 59644;
        }
        return 59651;
    }

    /**
     * pageFlag is 0 for a refresh and 1 for a next page, as passed by the two send methods below;
     * scene is carried on each request.
     */
    protected JceStruct buildRequest(int pageFlag) {
        GetCommentListRequest request = new GetCommentListRequest();
        request.commentKey = commentKey;
        request.pageContext = attachInfo;
        request.filterKey = filterKey;
        request.pageFlag = pageFlag;
        request.scene = scene;
        return request;
    }

    @Override
    protected int sendRefreshRequest() {
        JceStruct request = buildRequest(0);
        AppLog.info("LiveCommentModel", String.format("sendRefreshDataRequest commentKey=%s ； pageContext=%s ；filterKey=%s ；pageFlag=%d ；scene=%d",
                commentKey, attachInfo, filterKey, 0, scene));

        // Kept so the parent's onResult can recognise the first page. While it is not -1,
        // refreshWithScene and pollNewComments do not send anything.
        firstRequestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().sendWithSeq(firstRequestId, getRequestCommand(), request, this);
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        JceStruct request = buildRequest(1);
        AppLog.info("LiveCommentModel", String.format("sendGetNetxPageRequest commentKey=%s ； pageContext=%s ；filterKey=%s ；pageFlag=%d ；scene=%d",
                commentKey, attachInfo, filterKey, 1, scene));

        // Stored in the same way for next-page responses, and pollNewComments also waits while it
        // is set.
        nextRequestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().sendWithSeq(nextRequestId, getRequestCommand(), request, this);
        return nextRequestId;
    }

    @Override
    public void onResult(int requestId, int isSucceed, JceStruct request, JceStruct response) {
        // Poll responses never reach the parent's handler. The id is cleared first so that a new
        // poll can start, failures are dropped without calling any listener, and successes are
        // processed as non-first pages.
        if (requestId == pollRequestId) {
            pollRequestId = -1;
            if (isSucceed == 0 && response != null) {
                onLoadSuccessProcessData(response, false, isSucceed);
            }
        } else {
            super.onResult(requestId, isSucceed, request, response);
        }
    }

    @Override
    public void clearPageContext() {
        super.clearPageContext();
        // Returns scene to its default of 1 together with the parent's page reset.
        scene = 1;
    }

    public void refreshWithScene(int scene) {
        // Ignored while a refresh is in flight, and in that case the scene is not changed either.
        if (firstRequestId == -1) {
            this.scene = scene;
            sendRefreshRequest();
        }
    }

    public int pollNewComments(String lastId, int scene) {
        // While any refresh, next-page or poll request is pending, no new poll is sent. The caller
        // gets the current poll id, or -1 when the pending request is not a poll.
        if (firstRequestId != -1 || nextRequestId != -1 || pollRequestId != -1) {
            return pollRequestId;
        }
        pollRequestId = ProtocolManager.nextRequestId();
        GetCommentListRequest request = new GetCommentListRequest();
        request.commentKey = commentKey;
        request.pageContext = attachInfo;
        request.filterKey = filterKey;
        request.lastId = lastId;
        request.scene = scene;
        // Scene 7 polls with pageFlag 0; every other scene uses 2.
        request.pageFlag = scene == 7 ? 0 : 2;

        AppLog.info("LiveCommentModel", String.format("poll commentKey=%s ；pageContext=%s； filterKey=%s ；lastId=%s； pageFlag=%d ；scene=%d",
                commentKey, attachInfo, filterKey, lastId, 1, scene));
        // Polls use their own fixed command rather than getRequestCommand.
        ProtocolManager.getInstance().sendWithSeq(pollRequestId, 59704, request, this);
        return pollRequestId;
    }

    @Override
    protected boolean isMergeEnabled() {
        return type == Type.BeforeLive;
    }

    /**
     * In Live mode only, each top-level item's isPinned is recomputed from PinnedCommentDb, so
     * items flushed as pinned stay pinned after every re-process. Replies are left as they are.
     */
    private void markMyComments(List<CommentDataItem> list) {
        if (type != Type.Live) {
            return;
        }
        int count = list.size();
        CommentDataItem dataItem;
        for (int i = 0; i < count; i++) {
            dataItem = list.get(i);
            if (dataItem.getLevel() == 1) {
                dataItem.isPinned = commentStore.getExposureTime(dataItem.getCommentId()) > 0;
            }
        }
    }

    // Keeps at most two replies by the comment's actor (plus reply titles) and folds the rest into reply counts
    private void groupRepliesByActor(List<CommentDataItem> list) {
        int size = list.size();
        ArrayList<CommentDataItem> result = new ArrayList<CommentDataItem>(size);
        CommentDataItem preCommentItem = null;
        CommentDataItem anchorReplyItem = null;
        ActorInfo superUserInfo = null;
        int replyTimes = 0;

        for (int i = 0; i < size; i++) {
            CommentDataItem item = list.get(i);
            // A top-level item starts a new group and is always kept. Its author becomes the
            // reference actor only when actorId is non-empty, and the kept-reply counter resets.
            if (item.getLevel() == 1) {
                result.add(item);
                if (item.getCommentItem() != null && item.getCommentItem().userInfo != null
                        && !TextUtils.isEmpty(item.getCommentItem().userInfo.actorId)) {
                    superUserInfo = item.getCommentItem().userInfo;
                } else {
                    superUserInfo = null;
                }
                preCommentItem = item;
                anchorReplyItem = null;
                replyTimes = 0;
            } else {
                // Replies that come before the first top-level item have no group and are dropped.
                if (preCommentItem == null) {
                    continue;
                }
                // Level -2 items also use up one of the two slots. For example, a level -2 item
                // followed by three actor replies keeps that item and only the first actor reply.
                if (replyTimes < 2 && ((superUserInfo != null && item.getActorInfo() != null
                        && superUserInfo.actorId.equals(item.getActorInfo().actorId))
                        || item.getLevel() == -2)) {
                    replyTimes++;
                    result.add(item);
                    anchorReplyItem = item;
                } else  {
                    // A dropped reply's count overwrites the count on the last kept reply. When no
                    // reply has been kept, the count goes to the comment, but only if it is
                    // positive.
                    if (anchorReplyItem != null) {
                        anchorReplyItem.getCommentItem().oriReplyCount = item.getCommentItem().oriReplyCount;

                    } else if (item.getCommentItem().oriReplyCount > 0) {
                        preCommentItem.getCommentItem().oriReplyCount = item.getCommentItem().oriReplyCount;

                    }
                }
            }
        }
        // The list is rewritten in place only when something was dropped.
        if (result.size() != size) {
            list.clear();
            list.addAll(result);
        }
    }

    // Recomputes reply counts so that a single item of each comment group carries the group's count
    private void accumulateReplyCounts(List<CommentDataItem> list) {
        int count = list.size();

        // commentIndex is the current group's top-level item and replyIndex its latest reply.
        // replyCount counts the replies matching requestKey, and cachedReplyCount holds the
        // comment's server count.
        int commentIndex = -1;
        int replyIndex = -1;
        int replyCount = 0;
        int cachedReplyCount = 0;

        CommentDataItem dataItem;
        for (int i = 0; i < count; i++) {
            dataItem = list.get(i); if (dataItem.getLevel() == 1) {
                // In ascending mode, the previous group's total is written to its last reply.
                if (ascending) {
                    commentIndex = replyIndex;
                }
                if (commentIndex >= 0) {
                    list.get(commentIndex).getCommentItem().oriReplyCount = replyCount + cachedReplyCount;
                    replyCount = 0;
                    replyIndex = -1;
                }

                // The server count is cached on the data item the first time it is seen, because
                // the CommentItem field is zeroed below on every pass. Later passes, from
                // loadFromQueue or later pages, read the cache instead.
                if (dataItem.oriReplyCount == 0) {
                    dataItem.oriReplyCount = dataItem.getCommentItem().oriReplyCount;
                }
                cachedReplyCount = dataItem.oriReplyCount;
                commentIndex = i;
            } else {
                // Only replies whose commentId equals their requestKey add to the count; others
                // just move replyIndex.
                if (dataItem.getCommentItem().commentId.equals(dataItem.requestKey)) {
                    replyIndex = i;
                    ++replyCount;
                } else {
                    replyIndex = i;
                }
            }
            // Every item is cleared here. A group's total is written back only when the group
            // closes, to an index before i, so this line does not erase it.
            dataItem.getCommentItem().oriReplyCount = 0;

            // The item just before each top-level comment ends its group; the last item never has
            // showSplitLine set.
            if (dataItem.getLevel() == 1 && i > 0) {
                list.get(i - 1).showSplitLine = true;
            }
            dataItem.showSplitLine = false;
        }
        // Closes the last group. E.g. a comment with server count 5, then two replies of which one
        // matches requestKey: ascending gives the last reply 6, descending gives the comment 6, all
        // others 0.
        if (!ascending) {
            // In descending mode, the last group's total goes on its comment instead of its last
            // reply.
            replyIndex = commentIndex;
        }
        if (replyIndex >= 0) {
            list.get(replyIndex).getCommentItem().oriReplyCount = cachedReplyCount + replyCount;
        }
    }

    /**
     * Order matters: counts are consolidated before groupRepliesByActor moves them off dropped
     * replies, and markMyComments runs last on the trimmed list. CommentDetails gets only the
     * count pass, and Chat only drops replies.
     */
    private void postProcessComments() {
        if (type == Type.BeforeLive || type == Type.Live
                || type == Type.CommentDetails) {
            accumulateReplyCounts(dataList);
            if (type != Type.CommentDetails) {
                groupRepliesByActor(dataList);
                markMyComments(dataList);
            }
        } else if (type == Type.Chat) {
            keepTopLevelComments(dataList);
        }
    }

    @Override
    protected boolean loadFromQueue(TaskResponse task) {
        // The parent merges the queued task result first; then the same post-processing used for
        // network pages runs on the combined dataList.
        boolean loaded = super.loadFromQueue(task);
        postProcessComments();
        return loaded;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct response, boolean isFirstPage, int errCode) {
        // Background next pages still merge data, but they skip post-processing, hot-comment
        // re-insertion and the listener call.
        boolean accumulate = isFirstPage || !isBackgroundRequest;
        if (isFirstPage && type == Type.BeforeLive && response != null) {
            GetCommentListResponse commentResponse = (GetCommentListResponse) response;
            commentCount = commentResponse.commentCount;
        }
        List<CommentItem> commentList = null;
        if (response != null) {
            commentList = extractCommentList(response);
        }
        if (type == Type.Live && response != null) {
            GetCommentListResponse commentResponse = (GetCommentListResponse) response;
            ArrayList<CommentItem> hotCommentItems = commentResponse.hotCommentList;
            AppLog.info("LiveCommentModel", "hotCommentItems = " + (hotCommentItems == null ? "null" : hotCommentItems.size()));
            if (!CommonUtils.isEmpty(hotCommentItems)) {
                int size = hotCommentItems.size();
                long exposureTime;
                for (int i = 0; i < size; i++) {
                    CommentItem hotItem = hotCommentItems.get(i);
                    if (accumulate) {
                        // Hot comments that were already exposed are re-added with their stored
                        // exposure time, so the rebuilt list keeps them pinned.
                        exposureTime = commentStore.getExposureTime(hotItem.commentId);
                        if (exposureTime > 0) {
                            hotItem.time = exposureTime;
                            commentList.add(hotItem);
                        }
                    }
                    // Only the first hot comment can become pending, and only if it has never been
                    // exposed; it replaces any earlier pending comment.
                    if (i == 0) {
                        exposureTime = commentStore.getExposureTime(hotItem.commentId);
                        if (exposureTime == 0) {
                            pendingComments.clear();
                            pendingComments.add(hotItem);
                        }
                    }
                }
            }
        }
        // Captured before processRespondCommentList, so the notification below follows the
        // request's background state at the time the response arrived.
        boolean bgRequest = isBackgroundRequest;
        processRespondCommentList(commentList, isFirstPage, errCode);
        if (accumulate) {
            postProcessComments();
            // Chat keeps at most 500 items by removing from the front; for example, 520 items lose
            // the first 20.
            if (type == Type.Chat && dataList.size() > 500) {
                dataList.subList(0, dataList.size() - 500).clear();
            }
        }
        // Votes are reordered on every response, whether it is a background response or not.
        if (commentList != null) {
            processVotes(commentList);
        }

        // Background next pages update the data silently; listeners are told only about first
        // pages and foreground pages.
        if (isFirstPage || !bgRequest) {
            notifyLoadFinish(this, errCode, isFirstPage, hasNextPage);
        }
    }

    private void processVotes(List<CommentItem> commentItems) {
        // For votes that are not finished, subjects the user has not voted in are left as they
        // are. Finished votes reorder every subject so that the results lead.
        for (CommentItem item : commentItems) {
            if (item.voteInfo == null
                    || CommonUtils.isEmpty(item.voteInfo.subjectList)) {
                continue;
            }
            boolean isFinish = item.voteInfo.isFinish > 0;
            for (LiveVoteSubject subject : item.voteInfo.subjectList) {
                if (subject == null
                        || !isFinish && CommonUtils.isEmpty(subject.voteOptionIds)) {
                    continue;
                }
                sortVoteOptions(subject);
            }
        }
    }

    /**
     * Reorders the options in place: winners first, then the user's chosen options, then the rest,
     * with each group keeping its original order. An option in both lists counts as a winner. For
     * example, options [a,b,c,d] with voted [c] and results [d] give [d,c,a,b]. Nothing changes
     * when there are no options or neither id list is set.
     */
    public static void sortVoteOptions(LiveVoteSubject subject) {
        if (subject == null || CommonUtils.isEmpty(subject.options)
                || CommonUtils.isEmpty(subject.voteOptionIds) && CommonUtils.isEmpty(subject.voteResultOptionIds)) {
            return;
        }

        ArrayList<LiveVoteOptionInfo> votedOptions = new ArrayList<LiveVoteOptionInfo>();
        ArrayList<LiveVoteOptionInfo> winnerOptions = new ArrayList<LiveVoteOptionInfo>();

        Iterator<LiveVoteOptionInfo> iter = subject.options.iterator();
        LiveVoteOptionInfo option;
        while (iter.hasNext()) {
            option = iter.next();

            if (containsId(subject.voteResultOptionIds, option.optionId)) {
                winnerOptions.add(option);
                iter.remove();

            } else if (containsId(subject.voteOptionIds, option.optionId)) {
                votedOptions.add(option);
                iter.remove();
            }

        }
        if (votedOptions.size() > 0) {
            // Voted options are inserted first so that the winners, inserted after them at index
            // 0, end up ahead.
            subject.options.addAll(0, votedOptions);
        }
        if (winnerOptions.size() > 0) {
            subject.options.addAll(0, winnerOptions);
        }
    }

    public static boolean containsId(List<String> ids, String id) {
        // Returns false for an empty id or an empty list, so a missing list never matches.
        return !TextUtils.isEmpty(id) && !CommonUtils.isEmpty(ids) && ids.contains(id);
    }

    private void keepTopLevelComments(List<CommentDataItem> list) {
        // Iterates backwards so that removal keeps unvisited indices valid. Only items whose
        // parentId is exactly "0" remain, and a null parentId is removed.
        for (int i = list.size() - 1; i >= 0; --i) {
            if (!"0".equals(list.get(i).getCommentItem().parentId)) {
                list.remove(i);
            }
        }
    }

    /**
     * Among items with rich-type flag 8 or 4, returns the one with the largest time value. Ties
     * keep the first in list order, and null is returned when none match.
     */
    public synchronized CommentDataItem findEarliestRichComment() {
        CommentDataItem earliest = null;
        for (CommentDataItem item : dataList) {
            if (item == null || item.getCommentItem() == null) {
                continue;
            }
            if ((RichTypeUtils.hasFlag(item.getCommentItem().richType, 8) || RichTypeUtils.hasFlag(item.getCommentItem().richType, 4))
                    && (earliest == null || earliest.getCommentItem().time < item.getCommentItem().time)) {
                earliest = item;
            }
        }
        return earliest;
    }

    /**
     * Same selection over items with rich-type flag 4096 and a non-null interInfo: the largest
     * time wins, and null is returned if none match.
     */
    public synchronized CommentDataItem findEarliestInteractiveComment() {
        CommentDataItem earliest = null;
        for (CommentDataItem item : dataList) {
            if (item == null) {
                continue;
            }
            CommentItem comment = item.getCommentItem();
            if (comment != null && RichTypeUtils.hasFlag(comment.richType, 4096)
                    && comment.interInfo != null
                    && (earliest == null || earliest.getCommentItem().time < comment.time)) {
                earliest = item;
            }
        }
        return earliest;
    }

    public synchronized long getCommentCount() {
        return commentCount;
    }

    public enum Type {
        BeforeLive,
        Live,
        Chat,
        CommentDetails
    }
}
