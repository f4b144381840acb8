/*
 * Loads the hot timeline, which works without login: the cache key falls back to the device GUID,
 * and feeds are not sorted by time. A refresh reaches the network only when the list is empty,
 * forceRefresh is set, or the refresh time shared through CircleUserUtils has expired. Parsing a
 * network page clears forceRefresh and stamps that time; loading from the cache leaves both alone.
 * Successful pages are cached, and notify messages edit the cached copy.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.activity.HomeTimelineActivity;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetHotTimeLineResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;
import java.util.List;

/*
	拉取热门时间轴
 */
public class HotTimelineModel extends BaseFeedList{


    /**
     * Set by setForceRefresh; cleared when the next network page is parsed or when
     * sendRefreshRequest decides not to send.
     */
    private boolean forceRefresh = false;

    public HotTimelineModel() {
        AccountInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getSessionId())) {
            feedKey = loginInfo.getSessionId();
            cacheKey = CachePaths.getHotTimeLineModelPath(feedKey);
        } else {
            feedKey = "";
            // Logged-out users still get a cache file, keyed by the GUID.
            cacheKey = CachePaths.getHotTimeLineModelPath(GUIDManager.getInstance().getGuid());
        }
        setCacheEnabled(true);
        sortByTime = false;
        requireLogin = false;
        skipOwnFeeds = false;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void onRefreshStart() {
        CircleGetHotTimeLineResponse rsp = new CircleGetHotTimeLineResponse();
        JceCacheUtils.readFromCache(rsp, cacheKey);
        if (rsp.feedList == null || rsp.feedList.isEmpty()) {
            return;
        }

        // writeCache is false, so loading the cache leaves forceRefresh, the refresh time and
        // loading untouched.
        ArrayList<PrimaryFeedHolder> feeds = parseFeedsWithCache(rsp, true, false);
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
        CircleGetHotTimeLineResponse rsp = response != null ? ((CircleGetHotTimeLineResponse) response) : null;
        // Only successful pages with feeds replace the cache.
        if (rsp != null && rsp.errCode == 0 && rsp.feedList != null) {
            JceCacheUtils.writeToCache(rsp, cacheKey);
        }
    }

    @Override
    public void onNotifyMessages(List<CircleNotifyMessage> msgList) {
        CircleGetHotTimeLineResponse rsp = new CircleGetHotTimeLineResponse();
        JceCacheUtils.readFromCache(rsp, cacheKey);
        // Edits the cached page rather than dataList, then saves it under handleResponse's rule.
        applyNotifyToFeeds(rsp.feedList, msgList);
        handleResponse(rsp);
    }

    @Override
    protected int sendRefreshRequest() {
        // A request is sent when the list is empty, forceRefresh is on, or the refresh time has
        // expired. Otherwise the current data is reported as loaded and the old id returned.
        if (CommonUtils.isEmpty(dataList) || forceRefresh || CircleUserUtils.isRefreshExpired()) {
            CircleGetHotTimeLineRequest request = new CircleGetHotTimeLineRequest();
            // Sends back the context the server last returned, which parseFeedsWithCache stored.
            request.refreshContext = CircleUserUtils.getRefreshContext();
            int requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().sendWithFlag(requestId, isRefreshing ? AutoFlag.Manual : AutoFlag.Auto, request, this);
            return requestId;
        } else {
            // No forced refresh is pending here; kept off.
            forceRefresh = false;
            notifyLoadFinish(this, 0, true, hasNextPage);
            return firstRequestId;
        }
    }

    @Override
    protected int sendNextPageRequest() {
        // Unlike the refresh path, a next-page request is sent regardless of login or list state,
        // and it continues from attachInfo.
        CircleGetHotTimeLineRequest request = new CircleGetHotTimeLineRequest();
        request.pageContext = attachInfo;
        int requestId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(requestId, request, this);
        return requestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        int errCode;
        if (response == null) {
            // A null response maps to -862; otherwise the response's errCode is returned, which is
            // 0 for a success with feeds.
            errCode = -862;
        } else {
            final CircleGetHotTimeLineResponse circleGetHotTimeLineResponse = (CircleGetHotTimeLineResponse) response;
            if (circleGetHotTimeLineResponse.errCode == 0 && circleGetHotTimeLineResponse.feedList != null) {
                errCode = 0;
            } else {
                errCode = circleGetHotTimeLineResponse.errCode;
            }
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((CircleGetHotTimeLineResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((CircleGetHotTimeLineResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<PrimaryFeedHolder> parseDataList(JceStruct response, boolean isLazy) {
        // Network pages always pass writeCache true, so a lazy parse here updates the refresh
        // bookkeeping.
        return parseFeedsWithCache(response, isLazy, true);
    }

    private ArrayList<PrimaryFeedHolder> parseFeedsWithCache(JceStruct response, boolean isLazy, boolean writeCache) {
        ArrayList<PrimaryFeedHolder> feeds = null;
        if (response != null) {
            final CircleGetHotTimeLineResponse rsp = (CircleGetHotTimeLineResponse) response;
            if (rsp.feedList != null) {
                // An empty context leaves the stored one in place, so the next refresh reuses the
                // previous context.
                if (!TextUtils.isEmpty(rsp.refreshContext)) {
                    CircleUserUtils.setRefreshContext(rsp.refreshContext);
                }
                feeds = convertFeeds(isLazy, rsp.feedList);
                // A lazy network parse stamps the current time, which
                // CircleUserUtils.isRefreshExpired later checks, and sets loading from
                // hasNewFeeds.
                if (isLazy && writeCache) {
                    forceRefresh = false;
                    CircleUserUtils.setRefreshTime(System.currentTimeMillis());
                    loading = hasNewFeeds(feeds);
                    if (loading) {
                        notifyListeners();
                    }
                }
                // Runs for cache and network pages alike; feeds come back null when the response
                // or its list is null.
                applyCommands(feeds);
            }
        }
        return feeds;
    }

    public void onLoginStateChanged() {
        AccountInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            feedKey = loginInfo.getSessionId();
            // A login without a session id keeps the GUID-based cache, the same as a logged-out
            // user.
            if (!TextUtils.isEmpty(feedKey)) {
                cacheKey = CachePaths.getHotTimeLineModelPath(feedKey);
            } else {
                cacheKey = CachePaths.getHotTimeLineModelPath(GUIDManager.getInstance().getGuid());
            }
        } else {
            feedKey = "";
            cacheKey = CachePaths.getHotTimeLineModelPath(GUIDManager.getInstance().getGuid());
            lastFeedId = "";
            lastFeedTime = -1;
            loading = false;
        }
        // Context, time and list are reset, so the next sendRefreshRequest sees an empty dataList
        // and sends a request.
        CircleUserUtils.setRefreshContext("");
        CircleUserUtils.setRefreshTime(0);
        dataList.clear();
        BaseActivity topActivity = ActivityStack.getCurrentActivity();
        // requestFeeds gets true only while HomeTimelineActivity is on top; the friend timeline
        // instead skips loading on that screen.
        if (topActivity != null && topActivity instanceof HomeTimelineActivity) {
            requestFeeds(true);
        } else {
            requestFeeds(false);
        }
    }
}
