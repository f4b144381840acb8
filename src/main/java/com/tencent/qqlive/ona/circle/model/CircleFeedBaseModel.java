/*
 * Keeps a paged list of circle feed holders in step with server pages, with tasks still pending in
 * the shared circle command queue, and with pushed notify messages, then flattens that list into
 * adapter rows. Server pages arrive through onLoadSuccessProcessData, where the subclass parser
 * turns them into holders. convertFeeds uses four dedup sets to drop feeds and comments already
 * seen, and those sets are cleared on each first-page refresh. Queue callbacks (onTaskStatus,
 * onTaskResponse) apply pending publishes, comments, likes, deletes and follows to dataList ahead
 * of the server, and keep the holders they create in pendingModels under the task key so later
 * responses can patch them. Each path that changes the list ends in notifyLoadFinish, which
 * rebuilds items from dataList before listeners are told.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.CommentHolder;
import com.tencent.qqlive.ona.circle.CountHolder;
import com.tencent.qqlive.ona.circle.FeedOperatorData;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.util.JceStructUtils;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CircleLikeInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgDeleteRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgFollowRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgLikeRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgLikeResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePostCommentResponse;
import com.tencent.qqlive.ona.protocol.jce.CirclePosterInfo;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadImageUrl;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class CircleFeedBaseModel extends PagedListModel<PrimaryFeedHolder> implements TaskQueueListener, VideoAttentOptionListener {

    protected String feedKey;
    /**
     * Used only by the cache check in onLoadSuccessProcessData: a cached refresh reaches
     * handleResponse only when this key is non-empty and cacheEnabled is true.
     */
    protected String cacheKey = null;
    protected boolean cacheEnabled = false;
    /**
     * Maps a task key to the holder created ahead of the server for that task: a PrimaryFeedHolder
     * from addPublishedFeed, or a CommentHolder from replaceFeedById or replaceFeedBySeq.
     * Responses and status updates look holders up here to set their error code or swap in server
     * data. An entry is removed once its response succeeds, and the whole map is cleared when the
     * current user's own feeds are refreshed.
     */
    protected final HashMap<String, CountHolder> pendingModels = new HashMap<String, CountHolder>();
    /**
     * Flattened adapter rows, cleared and rebuilt from dataList on every notifyLoadFinish;
     * getItems hands out this same list instance.
     */
    protected List<CircleFeedBinding> items = new ArrayList<CircleFeedBinding>();
    /**
     * Feed seqs and ids seen since the last refresh; isDuplicateFeed drops any feed whose id or
     * seq is already in either set. applyTask also adds the seq of each inserted pending publish,
     * so a server feed carrying that same seq is then treated as a duplicate.
     */
    private final HashSet<String> feedSeqSet = new HashSet<String>();
    private final HashSet<String> feedIdSet = new HashSet<String>();
    /**
     * Comment seqs and ids seen since the last refresh, filled by isDuplicateFeed,
     * insertNotifyMessages and applyTask for comment tasks; a comment whose id or seq is present
     * is skipped.
     */
    private final HashSet<String> commentSeqSet = new HashSet<String>();
    private final HashSet<String> commentFeedIdSet = new HashSet<String>();

    protected boolean hasMore = false;
    protected boolean isRefreshing = false;
    /**
     * View types given to adapter rows in buildAdapterItems: one header row per feed (videoType
     * instead when useVideoType is set and the feed has videos), one photoType row per reply, and
     * one footerType row closing the feed.
     */
    protected int headerType = 0;
    protected int photoType = 1;
    protected int footerType = 2;
    protected int videoType = 3;
    protected boolean useVideoType = true;
    /**
     * When false, applyTask ignores publish requests, so pending posts are never inserted into
     * this list.
     */
    protected boolean allowPublish = true;
    /**
     * Refresh flag of the last successful load; onVideoAttentOptionStated reuses it when it
     * re-notifies.
     */
    private boolean isRefresh = false;
    private boolean autoRefreshEnabled = true;
    /**
     * Time in milliseconds of the last re-notify from onVideoAttentOptionStated, used to skip
     * callbacks that arrive within 500 ms of the previous one.
     */
    private long lastRefreshTime = 0;

    /**
     * Shared circle queue; the two listener keys registered in the constructor are the same proc
     * keys that applyCommands and applyWriteTasks read tasks by.
     */
    private CommandTaskQueue taskQueue;

    /**
     * Registers with the circle queue under both proc keys so status and response callbacks for
     * commands and write tasks reach this model. It also listens for attention changes, which
     * trigger a re-notify.
     */
    public CircleFeedBaseModel() {
        taskQueue = TaskQueueManager.getCircleQueue();
        taskQueue.addListener("CircleCommandModel", this);
        taskQueue.addListener("WriteCircleMsgTaskModel", this);

        VideoAttentModel.getInstance().addListener(this);
    }

    /**
     * Stores the flag, then leaves the decision to load to the base class's refreshIfNeeded.
     */
    public void refreshFeeds(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        super.refreshIfNeeded();
    }

    /**
     * Stores the flag and runs a FeedLoadTask on the shared thread pool, so the request starts off
     * the calling thread.
     */
    public void requestFeeds(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        ThreadPoolManager.getInstance().execute(new FeedLoadTask(this));
    }

    protected abstract void onRefreshStart();

    /**
     * Receives the raw cached struct on a refresh, and only when caching is enabled with a
     * non-empty cacheKey; it runs before the page is parsed and deduplicated.
     */
    protected abstract void handleResponse(JceStruct response);

    /**
     * Called from insertNotifyMessages with only the messages that changed the list, in reversed
     * input order; does nothing by default.
     */
    protected void onNotifyMessages(List<CircleNotifyMessage> msgs) {
    }

    /**
     * When false, attention-change callbacks no longer re-notify listeners.
     */
    public void setAutoRefreshEnabled(boolean autorefresh) {
        autoRefreshEnabled = autorefresh;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Routes a loaded page to one of four paths. A null struct is ignored with no notify. A
     * refresh replaces dataList and pendingDataList. A page fetched in the background goes into
     * pendingDataList without notifying. Any other page is appended and shown. After a page is
     * shown and more pages exist, the next page is requested at once and flagged as background.
     * Example: a refresh returns 20 feeds with hasNextPage true, so dataList becomes those 20,
     * listeners are notified, and the next page is requested; its 20 feeds land in pendingDataList
     * and the flag is cleared.
     */
    @Override
    protected void onLoadSuccessProcessData(JceStruct cached, boolean isRefresh, int errCode) {
        if (null == cached) {
            return;
        }

        this.isRefresh = isRefresh;
        if (true == isRefresh && null != cached && cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
            handleResponse(cached);
        }

        //首页刷新时，清掉重复的数据
        if (isRefresh) {
            // Sets are cleared before parsing; otherwise every feed on the new first page would
            // match ids from the previous load and be dropped as a duplicate.
            clearDedupSets();
        }

        // A null result from the subclass parser is reported with error code -865 and leaves
        // dataList and the background flag as they were.
        ArrayList<PrimaryFeedHolder> pendingData = parseDataList(cached, isRefresh);
        if (null == pendingData) {
            notifyLoadFinish(CircleFeedBaseModel.this, -865, isRefresh, hasNextPage);
        } else if (isRefresh == true) {
            if (false == pendingData.isEmpty()) {
                dataList.clear();
                pendingDataList.clear();
                dataList.addAll(pendingData);
            } else {
                dataList.clear();
                pendingDataList.clear();
                hasNextPage = false;
            }

            notifyLoadFinish(CircleFeedBaseModel.this, errCode, isRefresh, hasNextPage);

            //后台更新
            if (hasNextPage == true) {
                requestNextPage();
                // The flag is set after the request call, so the next page delivered here is
                // buffered in pendingDataList instead of being shown.
                isBackgroundRequest = true;
            }
        } else if (isBackgroundRequest == true) {
            // Buffered pages are held out of dataList and trigger no notify; only the flag is
            // reset, so the following page takes the visible path.
            pendingDataList.addAll(pendingData);
            isBackgroundRequest = false;
        } else {
            dataList.addAll(pendingData);
            notifyLoadFinish(CircleFeedBaseModel.this, errCode, isRefresh, hasNextPage);

            //后台更新
            if (hasNextPage == true) {
                requestNextPage();
                isBackgroundRequest = true;
            }
        }
    }

    /**
     * Wraps each feed in a new holder in input order, skipping those isDuplicateFeed rejects; a
     * null or empty list yields an empty list, never null. Through isDuplicateFeed, the feeds kept
     * have their duplicate comments and likes removed in place.
     */
    protected ArrayList<PrimaryFeedHolder> convertFeeds(boolean initFromCache, ArrayList<CirclePrimaryFeed> feedList) {
        ArrayList<PrimaryFeedHolder> holders = new ArrayList<PrimaryFeedHolder>();

        if ((null != feedList) && (feedList.size() > 0)) {
            for (CirclePrimaryFeed feed : feedList) {
                if (isDuplicateFeed(feed)) {
                    continue;
                }

                PrimaryFeedHolder holder = new PrimaryFeedHolder();
                holder.setPrimaryFeed(feed);
                holders.add(holder);
            }
        }

        return holders;
    }

    /**
     * Empties all four dedup sets; called on each refresh and open to subclasses that need to
     * restart deduplication.
     */
    protected void clearDedupSets() {
        feedIdSet.clear();
        feedSeqSet.clear();
        commentFeedIdSet.clear();
        commentSeqSet.clear();
    }

    /**
     * Returns true when the feed's id or seq was seen already. Otherwise it records both (empty
     * values are never recorded, so they never match later) and prunes the feed in place. It
     * removes comments whose id or seq was seen on any earlier feed, and within this feed it
     * removes likes with no user and repeat likes by the same actor. Example: likes by actors A,
     * A, B keep A and B. Likes with an empty actorId are kept but not recorded, so several of them
     * can survive.
     */
    protected boolean isDuplicateFeed(CirclePrimaryFeed feed) {
        boolean bDuplicate = false;

        // Null ids are never added to the sets, so a null feedId or seq can only fail to match
        // here and never marks a feed as duplicate.
        if (feedIdSet.contains(feed.feedId) || feedSeqSet.contains(feed.seq)) {
            bDuplicate = true; //same feed
        } else {
            if (!TextUtils.isEmpty(feed.feedId)) {
                feedIdSet.add(feed.feedId);
            }

            if (!TextUtils.isEmpty(feed.seq)) {
                feedSeqSet.add(feed.seq);
            }

            if (null != feed.comments) {
                // Comment dedup spans the whole load, so a comment id seen under one feed also
                // removes a comment with that id from any later feed.
                Iterator<CircleCommentFeed> iterator = feed.comments.iterator();
                while (iterator.hasNext()) {
                    CircleCommentFeed comment = iterator.next();
                    if (commentFeedIdSet.contains(comment.feedId) || commentSeqSet.contains(comment.seq)) {
                        iterator.remove(); //remove duplicate comment
                    } else {
                        if (!TextUtils.isEmpty(comment.feedId)) {
                            commentFeedIdSet.add(comment.feedId);
                        }

                        if (!TextUtils.isEmpty(comment.seq)) {
                            commentSeqSet.add(comment.seq);
                        }
                    }
                }
            }

            if (null != feed.likes) {
                // The actor set is local to one feed, so the same actor's like is kept on every
                // feed they liked.
                HashSet<String> likeActors = new HashSet<String>();
                Iterator<CircleLikeInfo> iterator = feed.likes.iterator();
                while (iterator.hasNext()) {
                    CircleLikeInfo likeInfo = iterator.next();
                    if ((null != likeInfo.userinfo) && !likeActors.contains(likeInfo.userinfo.actorId)) {
                        if (!TextUtils.isEmpty(likeInfo.userinfo.actorId)) {
                            likeActors.add(likeInfo.userinfo.actorId);
                        }
                    } else {
                        //remove duplicate like info
                        iterator.remove();
                    }
                }
            }
        }

        return bDuplicate;
    }

    /**
     * Overlays queued tasks on freshly parsed holders. Only when refreshing the current user's own
     * feeds are the tracked pending models dropped and write tasks such as publishes and comments
     * re-applied. Commands run on every call. Write tasks are applied first, so feeds they insert
     * are already in the list when commands are matched against it. A null list or empty actorId
     * applies nothing.
     */
    protected void addFeedsForActor(ArrayList<PrimaryFeedHolder> holders, boolean onRefresh, String actorId) {
        //apply the pending write tasks and commands to the list
        if ((null != holders) && !TextUtils.isEmpty(actorId)) {
            if (onRefresh) {
                ActorInfo actor = CircleUserUtils.getCurrentActorInfo();
                if ((null != actor) && actorId.equals(actor.actorId)) {
                    pendingModels.clear();
                    applyWriteTasks(holders, actorId);
                }
            }

            applyCommands(holders);
        }
    }

    /**
     * Synchronized with the other list-editing callbacks because it edits dataList directly.
     * Messages are processed newest-last from input order reversed. A comment message is skipped
     * when its id or seq is known; otherwise it is recorded, reported and attached to its root
     * feed. A like message is reported only when addLikeToFeed actually added a like. Listeners
     * are notified once, and only when at least one message was accepted.
     */
    public synchronized void insertNotifyMessages(List<CircleNotifyMessage> msgs) {
        if (!CommonUtils.isEmpty(msgs)) {
            //handle the messages in reverse order
            List<CircleNotifyMessage> notifyMsgs = new ArrayList<CircleNotifyMessage>();
            ListIterator<CircleNotifyMessage> iterator = msgs.listIterator(msgs.size());
            while (iterator.hasPrevious()) {
                notifyMsgs.add(iterator.previous());
            }

            List<CircleNotifyMessage> finalMsgs = new ArrayList<CircleNotifyMessage>();
            // Aliases dataList rather than copying it, so every change below lands in the shown
            // list immediately.
            ArrayList<PrimaryFeedHolder> pendingData = dataList;
            for (CircleNotifyMessage msg : notifyMsgs) {
                // 8: comment message
                if (8 == msg.type) {
                    //skip duplicate comment
                    if (commentFeedIdSet.contains(msg.commentFeed.feedId) || commentSeqSet.contains(msg.commentFeed.seq)) {
                        continue;
                    } else {
                        if (!TextUtils.isEmpty(msg.commentFeed.feedId)) {
                            commentFeedIdSet.add(msg.commentFeed.feedId);
                        }

                        if (!TextUtils.isEmpty(msg.commentFeed.seq)) {
                            commentSeqSet.add(msg.commentFeed.seq);
                        }
                    }

                    // The message is accepted before addCommentFeed runs, so a comment whose root
                    // feed is not in the list is still passed to onNotifyMessages and still
                    // triggers a notify.
                    finalMsgs.add(msg);
                    addCommentFeed(msg.rootFeedId, msg.commentFeed, pendingData);
                } else if (9 == msg.type) {
                    // 9: like message
                    if ((null != msg.commentFeed) && addLikeToFeed(msg.rootFeedId, msg.commentFeed.userInfo, pendingData)) {
                        finalMsgs.add(msg);
                    }
                }
            }

            if (finalMsgs.size() > 0) {
                onNotifyMessages(finalMsgs);
                notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
            }
        }
    }

    /**
     * Requests from the queue need no local handling here.
     */
    @Override
    public void onTaskRequest(int procType, String pubKey, String priKey, JceStruct request) {
    }

    /**
     * On a transport error or null response, only publish and comment tasks have the error copied
     * into the pending task's result code, and the list is left untouched. On success, the handler
     * for the request type patches the holder tracked under the task key, and the entry is dropped
     * from pendingModels once the handler reports success. Returns false on every path.
     */
    @Override
    public synchronized boolean onTaskResponse(int errCode, JceStruct request, JceStruct response, PendingTask pendingTask) {
        if ((0 != errCode) || (null == response)) {
            if ((request instanceof CirclePubMsgRequest) || (request instanceof CirclePostCommentRequest)) {
                pendingTask.resultCode = errCode;
            }

            return false;
        }

        boolean notify = false;
        if (request instanceof CirclePubMsgRequest) {
            notify = handlePubMsgResponse(errCode, (CirclePubMsgRequest) request, (CirclePubMsgResponse) response, pendingTask);
        } else if (request instanceof CirclePostCommentRequest) {
            notify = handlePostCommentResponse(errCode, (CirclePostCommentRequest) request, (CirclePostCommentResponse) response, pendingTask);
        } else if (request instanceof CircleMsgLikeRequest) {
            notify = handleLikeResponse(errCode, (CircleMsgLikeRequest) request, (CircleMsgLikeResponse) response, pendingTask);
        }

        if (notify) {
            pendingModels.remove(pendingTask.tKey);
        }

        return false;
    }

    /**
     * Named responses are not handled; false is returned for every call.
     */
    @Override
    public boolean onNamedTaskResponse(String pubKey, JceStruct response, PendingTask pendingTask) {
        return false;
    }

    /**
     * Only status updates with pubType 0 are handled. Task type 10001 inserts the task into the
     * list, 10002 undoes a running task's local change, 10005 clears a tracked comment's error,
     * and 10006 copies the task's error onto a pending published feed. Any other type is ignored.
     */
    @Override
    public void onTaskStatus(int pubType, int tskType, TaskResponse task) {
        if (0 == pubType) {
            switch (tskType) {
                //for new created item
                case 10001: {
                    handlePublishCommand(task);
                }
                break;
                case 10002: {
                    handleUpdateCommand(task);
                }
                break;
                case 10005: {
                    handleCommentResult(task);
                }
                break;
                case 10006: {
                    handlePubMsgResult(task);
                }
                break;
            }
        }
    }

    /**
     * Applies the task to the shown list directly. The notify passes isRefresh true while the list
     * holds ten or fewer holders and false above that; for example, nine holders after an insert
     * are reported as a refresh.
     */
    private void handlePublishCommand(TaskResponse task) {
        ArrayList<PrimaryFeedHolder> pendingData = dataList;
        applyTask(pendingData, task);
        if (pendingData.size() <= 10) {
            notifyLoadFinish(CircleFeedBaseModel.this, 0, true, hasNextPage);
        } else {
            notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
        }
    }

    /**
     * Runs only for a running task and reverses what that task added locally. A like request
     * cancels the current user's like, a comment request removes the comment whose seq is the task
     * key, and a publish request removes the feed whose seq is the task key. Listeners are
     * notified even when nothing matched.
     */
    private synchronized void handleUpdateCommand(TaskResponse task) {
        if (task.running) {
            ArrayList<PrimaryFeedHolder> pendingData = dataList;
            if (task.response instanceof CircleMsgLikeRequest) {
                applyLikeRemoval(task, pendingData);
            } else if (task.response instanceof CirclePostCommentRequest) {
                applyCommentUpdate(task, pendingData);
            } else if (task.response instanceof CirclePubMsgRequest) {
                applyPubDelete(task, pendingData);
            }
            notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
        }
    }

    /**
     * Looks up the holder addPublishedFeed stored under the task key and copies the task's error
     * onto it; listeners are notified whether or not a holder was found.
     */
    private synchronized void handlePubMsgResult(TaskResponse task) {
        if (task.response instanceof CirclePubMsgRequest) {
            PrimaryFeedHolder model = (PrimaryFeedHolder) pendingModels.get(task.tKey);
            if (null != model) {
                model.setErrorCode(task.error);
            }
        }
        notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
    }

    /**
     * Resets the tracked comment's error code to 0 without reading task.error, then notifies
     * listeners.
     */
    private synchronized void handleCommentResult(TaskResponse task) {
        CountHolder model = pendingModels.get(task.tKey);
        if (null != model) {
            model.setErrorCode(0);
        }

        notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
    }

    /**
     * Accepts server codes 0 and 1007 alike as success; any other code is copied into the pending
     * task's result and onto the tracked comment. On success, an existing local comment keeps its
     * text but takes the server's id, data key, parent id and time. With no local comment, the
     * server comment is rebuilt from its UTF-8 JCE bytes, so the holder gets its own instance
     * rather than the response object. Always notifies, and returns true only when the tracked
     * comment was updated.
     */
    private boolean handlePostCommentResponse(int errCode, CirclePostCommentRequest request, CirclePostCommentResponse response,
            PendingTask pendingTask) {
        boolean notify = false;

        if ((response.errCode != 0) && (response.errCode != 1007)) {
            pendingTask.resultCode = response.errCode;
        }

        if (!TextUtils.isEmpty(pendingTask.tKey)) {
            CommentHolder model = (CommentHolder) pendingModels.get(pendingTask.tKey);
            if (null != model) {
                if (0 == errCode) {
                    if ((0 == response.errCode) || (response.errCode == 1007)) {
                        CircleCommentFeed comment = model.getFeed();
                        if (null != comment) {
                            if (null != response.comment) {
                                comment.feedId = response.comment.feedId;
                                comment.dataKey = response.comment.dataKey;
                                comment.parentCommentId = response.comment.parentCommentId;
                                comment.time = response.comment.time;
                            }
                        } else {
                            // With no local comment, a null server comment passes straight into
                            // serialization here, unlike the branch above, which checks
                            // response.comment for null.
                            byte[] beyondData = ProtocolPackage.jceStructToUTF8Byte(response.comment);
                            comment = JceStructUtils.parseJceStruct(beyondData, CircleCommentFeed.class);
                            model.setFeed(comment);
                        }
                        model.setErrorCode(0);
                        notify = true;
                    } else {
                        model.setErrorCode(response.errCode);
                    }
                } else {
                    model.setErrorCode(errCode);
                }
            }
        }

        notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
        return notify;
    }

    /**
     * Any non-zero server code is copied into the pending task's result and onto the tracked feed
     * holder. On server code 0 the holder's local feed is replaced with a fresh copy of the server
     * feed, rebuilt from its UTF-8 JCE bytes, and its error is cleared. Always notifies, and
     * returns true only when the feed was replaced.
     */
    private boolean handlePubMsgResponse(int errCode, CirclePubMsgRequest request, CirclePubMsgResponse response, PendingTask pendingTask) {
        boolean notify = false;

        if (response.errCode != 0) {
            pendingTask.resultCode = response.errCode;
        }

        if (!TextUtils.isEmpty(pendingTask.tKey)) {
            PrimaryFeedHolder model = (PrimaryFeedHolder) pendingModels.get(pendingTask.tKey);
            if (null != model) {
                if (0 == errCode) {
                    if (response.errCode == 0) {
                        byte[] beyondData = ProtocolPackage.jceStructToUTF8Byte(response.feed);
                        CirclePrimaryFeed primary = JceStructUtils.parseJceStruct(beyondData, CirclePrimaryFeed.class);
                        model.setPrimaryFeed(primary);
                        model.setErrorCode(0);
                        notify = true;
                    } else {
                        model.setErrorCode(response.errCode);
                    }
                } else {
                    model.setErrorCode(errCode);
                }
            }
        }

        notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
        return notify;
    }

    /**
     * On server code 0, clears the page context that toggleLike set on the tracked holder. On any
     * other code the local like is left in place. Always notifies, and returns true only when a
     * tracked holder was found and cleared.
     */
    private boolean handleLikeResponse(int errCode, CircleMsgLikeRequest request, CircleMsgLikeResponse response,
            PendingTask pendingTask) {
        boolean notify = false;

        if (!TextUtils.isEmpty(pendingTask.tKey)) {
            PrimaryFeedHolder model = (PrimaryFeedHolder) pendingModels.get(pendingTask.tKey);
            if (null != model) {
                if (0 == response.errCode) {
                    model.clearPageContext();
                    notify = true;
                }
            }
        }

        notifyLoadFinish(CircleFeedBaseModel.this, 0, false, hasNextPage);
        return notify;
    }

    /**
     * Replays every queued write task for this model onto the given list in queue order. The
     * double cast through a raw ArrayList only changes the generic type and copies nothing.
     * actorId is only checked for being non-empty.
     */
    protected void applyWriteTasks(ArrayList<PrimaryFeedHolder> pendingData, String actorId) {
        if ((pendingData != null) && !TextUtils.isEmpty(actorId)) {
            //apply write msg tasks
            ArrayList<TaskResponse> tasks = (ArrayList<TaskResponse>) (ArrayList) taskQueue.getTasksByProcKey("WriteCircleMsgTaskModel");
            for (TaskResponse task : tasks) {
                applyTask(pendingData, task);
            }
        }
    }

    /**
     * Replays every queued command task onto the given list in queue order, with no actor check,
     * so commands such as likes and deletes show on any feed list.
     */
    protected void applyCommands(ArrayList<PrimaryFeedHolder> pendingData) {
        ArrayList<TaskResponse> cmdTasks = (ArrayList<TaskResponse>) (ArrayList) taskQueue.getTasksByProcKey("CircleCommandModel");
        for (TaskResponse task : cmdTasks) {
            applyTask(pendingData, task);
        }
    }

    /**
     * Dispatches on the request type held in task.response. Comment and publish tasks are guarded
     * by their seq, so a task replayed on refresh and again by a status update is inserted only
     * once. Example: a publish with seq k is applied and k is recorded, so a second call with the
     * same task skips it. The seq is recorded only when the insert succeeded, so a comment whose
     * target feed is missing can be retried later.
     */
    private synchronized boolean applyTask(ArrayList<PrimaryFeedHolder> pendingData, TaskResponse task) {
        boolean applied = false;
        if (task.response instanceof CirclePostCommentRequest) {
            CirclePostCommentRequest postCommentReq = (CirclePostCommentRequest) task.response;
            if (!commentSeqSet.contains(postCommentReq.seq)) {
                applied = applyCommentTask(task, pendingData);
                if (applied) {
                    commentSeqSet.add(postCommentReq.seq);
                }
            }
        } else if (task.response instanceof CircleMsgLikeRequest) {
            applied = applyLikeTask(task, pendingData);
        } else if (task.response instanceof CircleMsgDeleteRequest) {
            applied = applyDeleteTask(task, pendingData);
        } else if (task.response instanceof CircleMsgFollowRequest) {
            applied = applyFollowTask(task, pendingData);
        } else if ((task.response instanceof CirclePubMsgRequest) && allowPublish) {
            CirclePubMsgRequest pubMsgReq = (CirclePubMsgRequest) task.response;
            if (!feedSeqSet.contains(pubMsgReq.seq)) {
                applied = addPublishedFeed(task, pendingData);
                if (applied) {
                    feedSeqSet.add(pubMsgReq.seq);
                }
            }
        }
        return applied;
    }

    /**
     * Builds a local feed from the publish request so the post shows before the server answers.
     * The seq is set to the task key so later updates and deletes by seq find it. The feed's time
     * is createTime divided by 1000, so a createTime of 5500 gives 5. Always returns true, and the
     * holder is tracked under the task key.
     */
    private boolean addPublishedFeed(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        //for new created item
        CirclePubMsgRequest pubMsgReq = (CirclePubMsgRequest) task.response;
        CirclePrimaryFeed primary = new CirclePrimaryFeed();
        primary.content = pubMsgReq.content;
        primary.user = CircleUserUtils.getCurrentActorInfo();
        primary.likes = new ArrayList<CircleLikeInfo>();
        primary.comments = new ArrayList<CircleCommentFeed>();
        primary.photos = new ArrayList<CircleMsgImageUrl>();
        primary.videos = new ArrayList<>();
        primary.time = task.createTime / 1000;
        primary.videoTitle = pubMsgReq.title;
        primary.seq = task.tKey;
        // A poster is created only when the request carries a non-empty video URL; otherwise
        // videoInfo stays unset.
        if (null != pubMsgReq.videoInfo && !TextUtils.isEmpty(pubMsgReq.videoInfo.Url)) {
            primary.videoInfo = new CirclePosterInfo();
            primary.videoInfo.Url = pubMsgReq.videoInfo.Url;
        }
        if (!CommonUtils.isEmpty(pubMsgReq.imageList)) {
            for (CircleUploadImageUrl img : pubMsgReq.imageList) {
                CircleMsgImageUrl pic = new CircleMsgImageUrl();
                pic.time = img.playTime;
                // The watermark URL is preferred when present, with the plain URL as fallback, and
                // the file prefix is added to whichever is chosen; the thumbnail reuses the same
                // URL.
                pic.url = CommonCircleHelper.addFilePrefix(TextUtils.isEmpty(img.waterFlagUrl) ? img.url : img.waterFlagUrl);
                pic.thumbUrl = pic.url;

                primary.photos.add(pic);
            }
        }
        if(!CommonUtils.isEmpty(pubMsgReq.videoList)){
            // The request's own video list replaces the empty one, so the feed shares that list
            // object with the request.
            primary.videos = pubMsgReq.videoList;
        }

        PrimaryFeedHolder model = new PrimaryFeedHolder();
        model.setPrimaryFeed(primary);
        model.setErrorCode(task.error);

        // Inserts before the first holder whose feed is strictly older, which keeps a newest-first
        // list ordered. Example: times 300, 200, 100 and a new feed at 250 put it at index 1; a
        // new feed at 200 goes after the existing 200. Holders without a feed are skipped, and if
        // none is older the feed is appended.
        for (int i = 0; i < pendingData.size(); i++) {
            if (null != (pendingData.get(i)) && null != (pendingData.get(i).getPrimaryFeed())) {
                if (primary.time > pendingData.get(i).getPrimaryFeed().time) {
                    pendingData.add(i, model);
                    handled = true;
                    break;
                }
            }
        }

        if (!handled) {
            pendingData.add(model);
        }
        pendingModels.put(task.tKey, model);

        handled = true;
        return handled;
    }

    /**
     * Task data is parsed into FeedOperatorData. The comment takes the task key as its seq, which
     * is how applyCommentUpdate and handleUpdateCommand later find it. operatorData.imageUrl is
     * matched against feed ids first, and videoUrl against feed seqs only when imageUrl is empty.
     * Returns false when parsing fails, the comment is missing, or no feed matches.
     */
    private boolean applyCommentTask(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if ((null != operatorData) && (null != operatorData.feed)) {

            CommentHolder model = new CommentHolder();
            operatorData.feed.seq = task.tKey;
            model.setFeed(operatorData.feed);
            model.setErrorCode(task.error);

            if (!TextUtils.isEmpty(operatorData.imageUrl)) {
                handled = replaceFeedById(operatorData.imageUrl, task, model, pendingData);
            } else if (!TextUtils.isEmpty(operatorData.videoUrl)) {
                handled = replaceFeedBySeq(operatorData.videoUrl, task, model, pendingData);
            }
        }

        return handled;
    }

    /**
     * Resolves the target from thumbUrl, falling back to the request's feedId, and matches the
     * first holder with that feed id. When both are empty, it matches the first holder whose seq
     * equals operatorData.text. operatorData.type 1 adds the current user's like; any other value
     * cancels it. Returns true only when a like was actually added or removed.
     */
    private boolean applyLikeTask(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if (null == operatorData) {
            return handled;
        }

        String feedId = operatorData.thumbUrl;
        if (TextUtils.isEmpty(feedId)) {
            CircleMsgLikeRequest request = (CircleMsgLikeRequest) task.response;
            feedId = request.feedId;
        }
        if (!TextUtils.isEmpty(feedId)) {
            //like by feedId
            boolean found = false;
            for (PrimaryFeedHolder model : pendingData) {
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    handled = toggleLike(operatorData.type, task.tKey, model);
                    found = true;
                    break;
                }
            }
            if (!found) {
                handled = false;
            }
        } else {
            for (PrimaryFeedHolder model : pendingData) {
                if (null == model.getPrimaryFeed() || null == model.getPrimaryFeed().seq) {
                    continue;
                }
                if (model.getPrimaryFeed().seq.equals(operatorData.text)) {
                    handled = toggleLike(operatorData.type, task.tKey, model);
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Resolves the target id the same way as likes, then decides between deleting a feed and
     * deleting a comment. A feed is deleted when the resolved id equals operatorData.imageUrl, or
     * when text equals videoUrl. Example: thumbUrl f1 and imageUrl f1 remove feed f1, while
     * thumbUrl c9 and imageUrl f1 remove comment c9 from feed f1. Returns false on every path.
     */
    private boolean applyDeleteTask(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;
        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if (null == operatorData) {
            return handled;
        }

        boolean bFeed;
        String feedId = operatorData.thumbUrl;
        if (TextUtils.isEmpty(feedId)) {
            CircleMsgDeleteRequest request = (CircleMsgDeleteRequest) task.response;
            feedId = request.feedId;
        }
        bFeed = (!TextUtils.isEmpty(feedId) && feedId.equals(operatorData.imageUrl)) ||
                (!TextUtils.isEmpty(operatorData.text) && operatorData.text.equals(operatorData.videoUrl));
        if (bFeed == true) {
            //delete a feed
            if (!TextUtils.isEmpty(feedId)) {
                removeFeedById(feedId, pendingData);
            } else {
                removeFeedBySeq(operatorData.text, pendingData);
            }
        } else {
            //delete a comment
            if (!TextUtils.isEmpty(operatorData.imageUrl)) {
                if (!TextUtils.isEmpty(operatorData.thumbUrl)) {
                    //comment by commentId
                    addCommentById(operatorData.imageUrl, feedId, pendingData);
                } else {
                    //comment by comment seq
                    addCommentForFeed(operatorData.imageUrl, operatorData.text, pendingData);
                }
            } else {
                addCommentBySeq(operatorData.videoUrl, operatorData.text, pendingData);
            }
        }
        return handled;
    }

    /**
     * Resolves the target from thumbUrl, falling back to the request's ddwMsgid converted to a
     * string, and marks the first holder with that feed id as followed. When that target is empty,
     * the first holder whose seq equals operatorData.text is marked instead. Returns true only
     * when a holder was marked.
     */
    private boolean applyFollowTask(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if (null == operatorData) {
            return handled;
        }

        String feedId = operatorData.thumbUrl;
        if (TextUtils.isEmpty(feedId)) {
            CircleMsgFollowRequest request = (CircleMsgFollowRequest) task.response;
            feedId = String.valueOf(request.ddwMsgid);
        }
        if (!TextUtils.isEmpty(feedId)) {
            //follow by feedId
            boolean found = false;
            for (PrimaryFeedHolder model : pendingData) {
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    model.getPrimaryFeed().isFollowed = 1;
                    handled = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                handled = false;
            }
        } else {
            if (!TextUtils.isEmpty(operatorData.text)) {
                for (PrimaryFeedHolder model : pendingData) {
                    if (null == model.getPrimaryFeed() || null == (model.getPrimaryFeed().seq)) {
                        continue;
                    }
                    if (model.getPrimaryFeed().seq.equals(operatorData.text)) {
                        model.getPrimaryFeed().isFollowed = 1;
                        handled = true;
                        break;
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Removes the pending comment whose seq is the task key, as set in applyCommentTask. With
     * imageUrl set, it searches every holder with that feed id; otherwise it searches the first
     * holder whose seq equals videoUrl.
     */
    private boolean applyCommentUpdate(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;
        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if (null == operatorData) {
            return handled;
        }

        if (!TextUtils.isEmpty(operatorData.imageUrl)) {
            //comment by feedId
            handled = addCommentForFeed(operatorData.imageUrl, task.tKey, pendingData);
        } else {
            //comment by feed seq
            handled = addCommentBySeq(operatorData.videoUrl, task.tKey, pendingData);
        }
        return handled;
    }

    /**
     * Unlike applyLikeTask, this cancels the current user's like on every matching holder, not
     * just the first. It matches by resolved feed id, or by seq when that id is empty. Returns
     * false on every path.
     */
    private boolean applyLikeRemoval(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        FeedOperatorData operatorData = JceStructUtils.parseJceStruct(task.uData, FeedOperatorData.class);
        if (null == operatorData) {
            return handled;
        }

        String feedId = operatorData.thumbUrl;
        if (TextUtils.isEmpty(feedId)) {
            CircleMsgLikeRequest request = (CircleMsgLikeRequest) task.response;
            feedId = String.valueOf(request.feedId);
        }

        if (!TextUtils.isEmpty(feedId)) {
            //Remove like by feedId
            for (PrimaryFeedHolder model : pendingData) {
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    cancelLike(model);
                }
            }
        } else if (!TextUtils.isEmpty(operatorData.text)) {
            //Remove like by feedSeq
            for (PrimaryFeedHolder model : pendingData) {
                if (null == model.getPrimaryFeed() || null == (model.getPrimaryFeed().seq)) {
                    continue;
                }

                if (model.getPrimaryFeed().seq.equals(operatorData.text)) {
                    cancelLike(model);
                }
            }
        }
        return handled;
    }

    /**
     * The task key is the seq addPublishedFeed gave the pending feed, so this removes that pending
     * post.
     */
    private boolean applyPubDelete(TaskResponse task, ArrayList<PrimaryFeedHolder> pendingData) {
        return removeFeedBySeq(task.tKey, pendingData);
    }

    /**
     * Removes only the first holder with the given feed id; an empty id removes nothing.
     */
    protected boolean removeFeedById(String feedId, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        if (!TextUtils.isEmpty(feedId)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    iterator.remove();
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Removes the first holder whose feed seq matches, skipping holders with no feed or seq; an
     * empty seq removes nothing.
     */
    private boolean removeFeedBySeq(String feedSeq, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        if (!TextUtils.isEmpty(feedSeq)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (null == model.getPrimaryFeed() || null == (model.getPrimaryFeed().seq)) {
                    continue;
                }
                if (model.getPrimaryFeed().seq.equals(feedSeq)) {
                    iterator.remove();
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * On the first holder with the given feed id, the comment count is decremented before and
     * independently of the removal by comment id, and the result reflects only the removal. Both
     * arguments must be non-empty.
     */
    private boolean addCommentById(String feedId, String commentId, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(commentId)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    model.decrementCommentCount();
                    handled = model.removeCommentById(commentId);
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Same as removal by id, but the feed is found by seq and the comment is removed by seq.
     * Holders with no feed or seq are skipped.
     */
    private boolean addCommentBySeq(String feedSeq, String commentSeq, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;
        if (!TextUtils.isEmpty(feedSeq) && !TextUtils.isEmpty(commentSeq)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (null == model.getPrimaryFeed() || null == (model.getPrimaryFeed().seq)) {
                    continue;
                }
                if (model.getPrimaryFeed().seq.equals(feedSeq)) {
                    model.decrementCommentCount();
                    handled = model.removeCommentBySeq(commentSeq);
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Applies to every holder with the given feed id, not just the first, decrementing each count
     * and removing by comment seq. Returns false on every path.
     */
    private boolean addCommentForFeed(String feedId, String commentId, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(commentId)) {
            for (PrimaryFeedHolder model : pendingData) {
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    model.decrementCommentCount();
                    model.removeCommentBySeq(commentId);
                }
            }
        }
        return handled;
    }

    /**
     * Appends the reply to the first holder with the given feed id and increments its count. With
     * a task, the reply is also tracked in pendingModels under the task key. A null task, as from
     * addCommentFeed, leaves the reply untracked.
     */
    private boolean replaceFeedById(String feedId, TaskResponse task, CommentHolder comment, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;

        if (!TextUtils.isEmpty(feedId)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (model.getPrimaryFeed().feedId.equals(feedId)) {
                    model.addReply(comment);
                    model.incrementCommentCount();
                    if ((null != task) && !TextUtils.isEmpty(task.tKey)) {
                        pendingModels.put(task.tKey, comment);
                    }
                    handled = true;
                    break;
                }
            }
        }

        return handled;
    }

    /**
     * Same as the id variant, but the feed is found by seq and holders with no feed or seq are
     * skipped.
     */
    private boolean replaceFeedBySeq(String feedSeq, TaskResponse task, CommentHolder comment, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = false;
        if (!TextUtils.isEmpty(feedSeq)) {
            Iterator<PrimaryFeedHolder> iterator = pendingData.iterator();
            while (iterator.hasNext()) {
                PrimaryFeedHolder model = iterator.next();
                if (null == model.getPrimaryFeed() || null == (model.getPrimaryFeed().seq)) {
                    continue;
                }
                if (model.getPrimaryFeed().seq.equals(feedSeq)) {
                    model.addReply(comment);
                    model.incrementCommentCount();
                    if ((null != task) && !TextUtils.isEmpty(task.tKey)) {
                        pendingModels.put(task.tKey, comment);
                    }
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * For type 1, adds a like by the current user and stores the task key as the holder's page
     * context, unless no current actor exists or that actor already liked the feed. Example: likes
     * by A and B with current user B leave the list unchanged and return false. Any other type
     * delegates to cancelLike.
     */
    private boolean toggleLike(byte type, String pageContext, PrimaryFeedHolder model) {
        boolean handled = true;
        if (1 == type) {
            //like a feed
            if (null == model.getPrimaryFeed().likes) {
                model.getPrimaryFeed().likes = new ArrayList<CircleLikeInfo>();
            }
            ActorInfo actor = CircleUserUtils.getCurrentActorInfo();
            if ((null != actor) && !TextUtils.isEmpty(actor.actorId)) {
                Iterator<CircleLikeInfo> iterator = model.getPrimaryFeed().likes.iterator();
                while (iterator.hasNext()) {
                    CircleLikeInfo likeInfo = iterator.next();
                    if ((null != likeInfo.userinfo) && actor.actorId.equals(likeInfo.userinfo.actorId)) {
                        //相同用户不能重复点赞
                        handled = false;
                        break;
                    }
                }
                if (handled == true) {
                    model.setPageContext(pageContext);

                    CircleLikeInfo likeInfo = new CircleLikeInfo();
                    // Like times are local wall-clock milliseconds, unlike published feed times,
                    // which are divided down to seconds.
                    likeInfo.time = System.currentTimeMillis();
                    likeInfo.userinfo = CircleUserUtils.getCurrentActorInfo();
                    model.getPrimaryFeed().likes.add(likeInfo);
                    model.incrementLikeCount();
                }
            } else {
                handled = false;
            }
        } else {
            //cancel a like
            handled = cancelLike(model);
        }
        return handled;
    }

    /**
     * The page context is cleared first, even when no like is removed. Then the first like by the
     * current actor is removed and the count decremented. Returns false when the feed has no likes
     * or no current actor is set.
     */
    private boolean cancelLike(PrimaryFeedHolder model) {
        model.clearPageContext();
        if (null != model.getPrimaryFeed().likes) {
            ActorInfo actor = CircleUserUtils.getCurrentActorInfo();
            Iterator<CircleLikeInfo> iterator = model.getPrimaryFeed().likes.iterator();
            while (iterator.hasNext()) {
                CircleLikeInfo likeInfo = iterator.next();
                if ((null != likeInfo.userinfo) && (null != likeInfo.userinfo.actorId)) {
                    //remove a like
                    if ((null != actor) && likeInfo.userinfo.actorId.equals(actor.actorId)) {
                        model.decrementLikeCount();
                        iterator.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Wraps a pushed comment in a new holder and attaches it by feed id with no task, so it is
     * never tracked in pendingModels.
     */
    private boolean addCommentFeed(String feedId, CircleCommentFeed comment, ArrayList<PrimaryFeedHolder> pendingData) {
        CommentHolder commentModel = new CommentHolder();
        commentModel.setFeed(comment);
        return replaceFeedById(feedId, null, commentModel, pendingData);
    }

    /**
     * Adds a like by owner to the first holder with the given feed id and increments its count.
     * Returns true only when a like was added, and false when the id or owner is empty, no feed
     * matches, or owner already liked it. Stops at the first matching feed either way.
     */
    private boolean addLikeToFeed(String feedId, ActorInfo owner, ArrayList<PrimaryFeedHolder> pendingData) {
        boolean handled = true;
        if (null == feedId || TextUtils.isEmpty(feedId)) {
            handled = false;
        } else {
            if ((null == owner) || (null == owner.actorId) || TextUtils.isEmpty(owner.actorId)) {
                handled = false;
            } else {
                handled = false;
                for (PrimaryFeedHolder model : pendingData) {
                    if (model.getPrimaryFeed().feedId.equals(feedId)) {
                        boolean found = false;
                        if (model.getPrimaryFeed().likes == null) {
                            model.getPrimaryFeed().likes = new ArrayList<CircleLikeInfo>();
                        }

                        for (CircleLikeInfo likeinfo : model.getPrimaryFeed().likes) {
                            if ((null != likeinfo.userinfo) && owner.actorId.equals(likeinfo.userinfo.actorId)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            CircleLikeInfo likeinfo = new CircleLikeInfo();
                            likeinfo.time = System.currentTimeMillis();
                            likeinfo.userinfo = owner;
                            model.getPrimaryFeed().likes.add(likeinfo);
                            model.incrementLikeCount();
                            handled = true;
                            break;
                        } else {
                            handled = false;
                            break;
                        }
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Applies notify messages to raw protocol feeds before they are wrapped in holders, so no
     * counts are touched. Comments are appended to every feed with the root id without
     * deduplication. A like is added only when that actor has no like on the feed yet. An empty or
     * null feed list returns at once.
     */
    protected void applyNotifyToFeeds(ArrayList<CirclePrimaryFeed> feeds, List<CircleNotifyMessage> msgs) {
        if (null == feeds || feeds.isEmpty()) {
            return;
        }

        for (CircleNotifyMessage msg : msgs) {
            // 8: comment message, 9: like message
            if (8 == msg.type) {
                if (!TextUtils.isEmpty(msg.rootFeedId) && (null != msg.commentFeed)) {
                    for (CirclePrimaryFeed feed : feeds) {
                        if (feed.feedId.equals(msg.rootFeedId)) {
                            if (null == feed.comments) {
                                feed.comments = new ArrayList<CircleCommentFeed>();
                            }
                            feed.comments.add(msg.commentFeed);
                        }
                    }
                }
            } else if (9 == msg.type) {
                if (!TextUtils.isEmpty(msg.rootFeedId) && (null != msg.commentFeed)
                        && (null != msg.commentFeed.userInfo) && (null != msg.commentFeed.userInfo)
                        && !TextUtils.isEmpty(msg.commentFeed.userInfo.actorId)) {
                    for (CirclePrimaryFeed feed : feeds) {
                        if (feed.feedId.equals(msg.rootFeedId)) {
                            boolean found = false;
                            if (null == feed.likes) {
                                feed.likes = new ArrayList<CircleLikeInfo>();
                            }
                            for (CircleLikeInfo likeInfo : feed.likes) {
                                if ((null != likeInfo.userinfo) && msg.commentFeed.userInfo.actorId.equals(likeInfo.userinfo.actorId)) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                CircleLikeInfo likeInfo = new CircleLikeInfo();
                                likeInfo.time = System.currentTimeMillis();
                                likeInfo.userinfo = msg.commentFeed.userInfo;
                                feed.likes.add(likeInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On status 0, with a non-empty list and auto refresh enabled, re-notifies listeners at most
     * once per 500 ms so adapter rows are rebuilt. The last load's refresh flag is reused.
     */
    @Override
    public void onVideoAttentOptionStated(int i, List<VideoAttentItem> videoAttentItems) {
        if (i == 0) {
            if (dataList != null && dataList.size() > 0) {
                if (autoRefreshEnabled && System.currentTimeMillis() - lastRefreshTime > 500) {
                    lastRefreshTime = System.currentTimeMillis();
                    notifyLoadFinish(CircleFeedBaseModel.this, 0, isRefresh, hasNextPage);
                }
            }
        }
    }

    /**
     * Appends rows per holder: a header row (or a video row), one photoType row per reply, then a
     * footer row. A header's position is its own index in items, while reply and footer rows share
     * commentPos, the index after the header plus the reply count. Example: on an empty list, a
     * feed with two replies yields header at 0, replies at 3 with indexes 0 and 1, and footer at
     * 3. Holders without a feed get no rows.
     */
    private synchronized void buildAdapterItems(List<CircleFeedBinding> items, List<PrimaryFeedHolder> feedModels) {
        if (!CommonUtils.isEmpty(feedModels)) {
            int sz = feedModels.size();
            for (int i = 0; i < sz; ++i) {
                PrimaryFeedHolder model = feedModels.get(i);

                // This local variable shadows the field of the same name; only the holder's flag
                // is set here, from whether the current user liked it.
                boolean hasMore = CircleUserUtils.isLikedByCurrentUser(model);
                model.setHasMore(hasMore);

                if (null != model.getPrimaryFeed()) {
                    if (useVideoType) {
                        if (CommonUtils.isEmpty(model.getPrimaryFeed().videos)) {
                            items.add(new CircleFeedBinding(headerType, items.size(), 0, model));
                        } else {
                            items.add(new CircleFeedBinding(videoType, items.size(), 0, model));
                        }
                    } else {
                        items.add(new CircleFeedBinding(headerType, items.size(), 0, model));
                    }
                    int primaryFeedPos = items.size();
                    int commentPos = primaryFeedPos;

                    if (!CommonUtils.isEmpty(model.getReplies())) {
                        int commentSz = model.getReplies().size();
                        commentPos = primaryFeedPos + commentSz;
                        for (int j = 0; j < commentSz; ++j) {
                            items.add(new CircleFeedBinding(photoType, commentPos, j, model));
                        }
                    }

                    items.add(new CircleFeedBinding(footerType, commentPos, 0, model));
                }
            }
        }
    }

    /**
     * Synchronized so a rebuild never interleaves with list-editing callbacks. items is cleared
     * and rebuilt from dataList before the base class notifies, so listeners reading getItems see
     * rows that match the list they are told about.
     */
    @Override
    public synchronized void notifyLoadFinish(DelayedLoadModel model, int errorCode, boolean isRefresh, boolean hasNext) {
        items.clear();
        buildAdapterItems(items, dataList);
        super.notifyLoadFinish(model, errorCode, isRefresh, hasNext);
    }

    /**
     * Returns the live list, which is cleared and refilled on every notify rather than copied.
     */
    public List<CircleFeedBinding> getItems() {
        return items;
    }
}
