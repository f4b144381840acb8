/*
 * Keeps the logged-in user's friend timeline as a feed list keyed by the session id, and writes
 * each successful page to a per-session cache. A refresh first shows feeds from memory or the
 * cache through HomeTimelineRefreshTask, then asks CircleDetectModel whether a newer feed exists.
 * onLoadFinish compares that answer with the top feed and calls the network only when the two
 * differ. Login changes either rebuild the keys or wipe all state.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.activity.HomeTimelineActivity;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHomeTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHomeTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友的时间轴
 */
public class HomeTimelineModel extends BaseFeedList implements LoadFinishListener {

    private int mFilterType = 0;
    private int mFilterId = -1;
    private String mFilterKey;
    private ActorInfo mUserInfo = null;
    /**
     * Detect loader whose results arrive in onLoadFinish, because the constructor registers this
     * model as its listener.
     */
    private CircleDetectModel mLoader;
    /**
     * Set by setPendingLoginRefresh and cleared after every detect result, so it affects at most
     * one onLoadFinish call.
     */
    private boolean mNeedRefresh = false;

    public HomeTimelineModel() {
        AccountInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // Without a session id both keys stay empty, which makes HomeTimelineRefreshTask skip its
        // cache read.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getSessionId())) {
            feedKey = loginInfo.getSessionId();
            cacheKey = CachePaths.getHomeTimeLineModelPath(feedKey);
        } else {
            feedKey = "";
            cacheKey = "";
        }
        setCacheEnabled(true);
        sortByTime = true;
        mLoader = new CircleDetectModel();
        mLoader.addListener(this);
    }

    public void setPendingLoginRefresh(boolean value) {
        mNeedRefresh = value;
    }

    /**
     * Runs on the thread pool. The flag is kept in isRefreshing, which picks AutoFlag.Manual or
     * AutoFlag.Auto in sendRefreshRequest.
     */
    public void requestRefresh(boolean onlyFromCache) {
        isRefreshing = onlyFromCache;
        ThreadPoolManager.getInstance().execute(new HomeTimelineRefreshTask(this, onlyFromCache));
    }

    /**
     * Uses the same isRefreshing rule as requestRefresh, but skips the memory and cache step and
     * goes straight to the detect request.
     */
    public void refreshFromLoader(boolean onlyFromCache) {
        isRefreshing = onlyFromCache;
        mLoader.requestDetect();
    }

    @Override
    protected void onRefreshStart() {
        // Fills the cached page in place; a missing or empty feed list leaves the current list
        // untouched and reports nothing.
        CircleGetHomeTimeLineResponse rsp = new CircleGetHomeTimeLineResponse();
        JceCacheUtils.readFromCache(rsp, cacheKey);
        if (rsp.feedList == null || rsp.feedList.isEmpty()) {
            return;
        }

        // The cached page is parsed lazily, like a network page, so mUserInfo is restored as well;
        // the list is then replaced and paging state is taken from the cached page.
        ArrayList<PrimaryFeedHolder> feeds = parseDataList(rsp, true);
        dataList.clear();
        pendingDataList.clear();
        dataList.addAll(feeds);
        refresh(false);
        attachInfo = rsp.pageContext;
        hasNextPage = rsp.hasNextPage;
        notifyLoadFinish(this, 0, true, hasNextPage);
    }

    @Override
    protected void handleResponse(JceStruct response) {
        // Only a page with errCode 0 and a feed list overwrites the cache, so a failed reply never
        // erases the last good copy.
        CircleGetHomeTimeLineResponse rsp = response != null ? ((CircleGetHomeTimeLineResponse) response) : null;
        if (rsp != null && rsp.errCode == 0 && rsp.feedList != null) {
            JceCacheUtils.writeToCache(rsp, cacheKey);
        }
    }

    @Override
    public void onNotifyMessages(List<CircleNotifyMessage> msgList) {
        // Applies the messages to the cached page rather than to dataList, then saves it through
        // handleResponse under the same rule.
        CircleGetHomeTimeLineResponse rsp = new CircleGetHomeTimeLineResponse();
        JceCacheUtils.readFromCache(rsp, cacheKey);
        applyNotifyToFeeds(rsp.feedList, msgList);
        handleResponse(rsp);
    }

    /**
     * When logged out nothing is sent and the current firstRequestId is returned.
     */
    @Override
    protected int sendRefreshRequest() {
        if (LoginManager.getInstance().isLoggedIn()) {
            CircleGetHomeTimeLineRequest request = new CircleGetHomeTimeLineRequest();
            int requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().sendWithFlag(requestId, isRefreshing ? AutoFlag.Manual : AutoFlag.Auto , request, this);
            return requestId;
        }
        return firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        // The next page continues from attachInfo, the page context of the last parsed response;
        // when logged out nothing is sent and nextRequestId comes back unchanged.
        if (LoginManager.getInstance().isLoggedIn()) {
            CircleGetHomeTimeLineRequest request = new CircleGetHomeTimeLineRequest();
            request.pageContext = attachInfo;
            int requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().send(requestId, request, this);
            return requestId;
        }
        return nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        int errCode;
        // A null response maps to -862; otherwise the response's own errCode is returned, which is
        // 0 for a successful page with feeds.
        if (response == null) {
            errCode = -862;
        } else {
            final CircleGetHomeTimeLineResponse circleGetHomeTimeLineResponse = (CircleGetHomeTimeLineResponse) response;
            if (circleGetHomeTimeLineResponse.errCode == 0 && circleGetHomeTimeLineResponse.feedList != null) {
                errCode = 0;
            } else {
                errCode = circleGetHomeTimeLineResponse.errCode;
            }
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((CircleGetHomeTimeLineResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((CircleGetHomeTimeLineResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<PrimaryFeedHolder> parseDataList(JceStruct response, boolean isLazy) {
        ArrayList<PrimaryFeedHolder> feeds = null;
        if (response != null) {
            final CircleGetHomeTimeLineResponse rsp = (CircleGetHomeTimeLineResponse) response;
            // Read before the feed check, so a reply without feeds still updates getUserInfo, and
            // a null field clears it.
            mUserInfo = rsp.userInfo;
            if (rsp.feedList != null) {
                feeds = convertFeeds(isLazy, rsp.feedList);
                // Only lazy parses set loading from hasNewFeeds, and they notify listeners when it
                // becomes true.
                if (isLazy) {
                    loading = hasNewFeeds(feeds);
                    if (loading) {
                        notifyListeners();
                    }
                }
                addFeedsForActor(feeds, isLazy, feedKey);
            }
        }
        return feeds;
    }

    public void onLoginStateChanged(boolean refreshFromLoader, boolean refreshFromCacheOnly) {
        AccountInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            feedKey = loginInfo.getSessionId();
            // A login without a session id sets feedKey but keeps the old cacheKey and starts no
            // load; listeners are still notified at the end.
            if (!TextUtils.isEmpty(feedKey)) {
                cacheKey = CachePaths.getHomeTimeLineModelPath(feedKey);
                BaseActivity topActivity = ActivityStack.getCurrentActivity();
                // No load starts while HomeTimelineActivity is on top. Otherwise the flags pick
                // the path: refreshFromLoader goes straight to detection, refreshFromCacheOnly
                // goes through HomeTimelineRefreshTask, and with neither flag requestFeeds is
                // called.
                if (topActivity == null || !(topActivity instanceof HomeTimelineActivity)) {
                    if (refreshFromLoader) {
                        refreshFromLoader(false);
                    } else if (refreshFromCacheOnly) {
                        requestRefresh(false);
                    } else {
                        requestFeeds(false);
                    }
                }
            }
        } else {
            // Logout clears the keys, feeds, filter, user info and last-feed markers, so the next
            // login starts from an empty model.
            feedKey = "";
            cacheKey = "";
            dataList.clear();
            hasMore = false;
            clearData();
            mFilterType = 0;
            mFilterId = -1;
            mFilterKey = null;
            mUserInfo = null;
            lastFeedId = "";
            lastFeedTime = -1;
            loading = false;
        }
        notifyListeners();
    }

    public void setFilter(int type, String key, int id) {
        // Id and key are always replaced; calling (1, "a", 5) and then (1, "b", 6) updates both
        // fields but notifies nobody the second time.
        mFilterId = id;
        mFilterKey = key;
        if (mFilterType != type) {
            mFilterType = type;
            notifyListeners();
        }
    }

    public int getFilterType() {
        return mFilterType;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public String getFilterKey() {
        return mFilterKey;
    }

    public ActorInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel o, int errCode, boolean isSucc, boolean hasMore) {
        if (o instanceof CircleDetectModel) {
            boolean timeChanged = true;
            // timeChanged stays true when detection failed or no feed with an id is found, and
            // that forces a network refresh.
            if (errCode == 0 && isSucc) {
                CirclePrimaryFeed previousFeed = null;
                // The first holder with a non-empty feed id stands for the newest feed shown.
                for (PrimaryFeedHolder feedHolder : dataList) {
                    if (feedHolder.getPrimaryFeed() != null && !TextUtils.isEmpty(feedHolder.getPrimaryFeed().feedId)) {
                        previousFeed = feedHolder.getPrimaryFeed();
                        break;
                    }
                }
                // The list counts as unchanged when its top feed is at least as new as the
                // detected one or is the same feed. For example, a top time of 100 against a
                // detected 90 just reports the list as loaded, while a detected 120 with a
                // different id triggers refreshDataFromNetwork.
                if (previousFeed != null && (previousFeed.time >= mLoader.getFeedTime() || previousFeed.feedId.equals(mLoader.getFeedId()))) {
                    timeChanged = false;
                }
            }
            if (timeChanged) {
                refreshDataFromNetwork();
            } else {
                notifyLoadFinish(this, 0, true, hasNextPage);
            }

            // 登录后若时间轴无变化，再刷新一次
            if (mNeedRefresh && !timeChanged && !isLoading()) {
                CircleManager.getInstance().getCommentManager().refresh(false);
            }
            mNeedRefresh = false;
        }
    }
}
