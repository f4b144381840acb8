/*
 * Singleton that keeps the current user's attention list in memory, mirrors it in
 * VideoAttentDatabase and syncs it with the server. Login sets userId and schedules run on the
 * thread pool, which rebuilds pending requests from the task queue, reloads the cache from the
 * database and sends a list request; onResult then merges update times and replaces the stored
 * list. Attention changes go through submitAttentionRequest into pendingRequests and the bound
 * task queue, and VideoAttentTaskListener folds the server's answer into attentItems, attentStates
 * and updateCount. isAttention and getAttentItems overlay pending requests on the cache, and
 * listeners are told of changes through notifyListeners.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.manager.CommandTaskQueue;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVideoAttentListResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionResponse;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoAttentModel implements LoginListener, ResultCallback, Runnable {

    /**
     * Created lazily by getInstance.
     */
    private static VideoAttentModel sInstance;

    /**
     * Bound command queue; tasks under the key "VideoAttentOptionModel" are sent through it and
     * read back by refreshPendingRequests.
     */
    private CommandTaskQueue taskQueue;

    private WeakRefList<VideoAttentOptionListener> listeners;

    private final NoOpRequestCallback taskListener;

    /**
     * Option requests sent but not yet answered, guarded by their own monitor; isAttention and
     * getAttentItems consult them so in-flight changes show at once, and onTaskResponse removes
     * each when it finishes.
     */
    final ArrayList<VideoAttentOptionRequest> pendingRequests;

    /**
     * Data version from the last successful list fetch, also kept in shared preferences; items
     * whose update time is at or below it get no update mark. It is reset to 0 on a user change or
     * logout.
     */
    long lastDataVersion;

    /**
     * Null when no one is logged in; login only ever sets a non-empty id.
     */
    String userId;

    /**
     * Followed items keyed by attentKey, in load order; its monitor also guards attentStates and
     * updateCount.
     */
    final Map<String, VideoAttentItem> attentItems;

    /**
     * Last known state per key, including state 0 entries, so isAttention can answer without
     * sending a query.
     */
    final Map<String, VideoAttentItem> attentStates;

    /**
     * Number of cached items with an update time above 0, returned by getUpdateCount.
     */
    int updateCount;

    final VideoAttentDatabase database;

    // Lets the task listener reach the private listener notification.
    static void dispatchResult(VideoAttentModel model, int errCode, List list) {
        model.notifyListeners(errCode, list);
    }

    /**
     * Double-checked creation; the constructor registers for login events and may start a load
     * straight away.
     */
    public static VideoAttentModel getInstance() {
        if (sInstance == null) {
            synchronized (VideoAttentModel.class) {
                if (sInstance == null) {
                    sInstance = new VideoAttentModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * The collections, database, listener list and task queue are all set before
     * registerLoginListener, because a logged-in session makes login schedule run immediately.
     */
    private VideoAttentModel() {
        this.pendingRequests = new ArrayList();
        this.attentItems = new LinkedHashMap();
        this.attentStates = new LinkedHashMap();
        this.taskListener = new VideoAttentTaskListener(this);
        this.database = new VideoAttentDatabase();
        this.listeners = new WeakRefList();
        this.taskQueue = TaskQueueManager.getCommonBindQueue();
        this.taskQueue.addListener("VideoAttentOptionModel", this.taskListener);
        registerLoginListener();
        // When a user was already logged in, login has just saved version 0, so this read returns
        // 0.
        this.lastDataVersion = AppUtils.getAppSharedPreferences().getLong("VideoAttentModel_LastDataVersion", 0);
    }

    /**
     * Schedules run on the thread pool: a database reload followed by a server fetch.
     */
    public void start() {
        loadDataAsync();
    }

    private void registerLoginListener() {
        String userId = null;
        LoginManager.getInstance().addLoginListener(this);
        // Picks up a session that already existed before this listener was added.
        if (LoginManager.getInstance().isLoggedIn()) {
            userId = LoginManager.getInstance().getVuserId();
            login(userId);
        }
        AppLog.info("VideoAttentOptionModel", String.format("registerLoginListener(userId=%s)", new Object[]{userId}));
    }

    @Override
    public void onLoginFinish(boolean success, int loginType, int errCode, String errMsg) {
        String oldId = this.userId;
        // newId stays equal to the old id unless login succeeded, so the log shows no change on
        // failure.
        String newId = this.userId;
        if (success && errCode == 0) {
            newId = LoginManager.getInstance().getVuserId();
            login(newId);
        }
        AppLog.info("VideoAttentOptionModel", String.format("onLoginFinish(major=%b, type=%d, errCode=%d) oldUserId=%s newUserId=%s", new Object[]{Boolean.valueOf(success), Integer.valueOf(loginType), Integer.valueOf(errCode), oldId, newId}));
    }

    @Override
    public void onLoginCancel(boolean success, int loginType) {
    }

    @Override
    public void onLogoutFinish(boolean success, int loginType, int errCode) {
        AppLog.info("VideoAttentOptionModel", String.format("onLogoutFinish(major=%b, type=%d, errCode=%d) userId=%s", new Object[]{Boolean.valueOf(success), Integer.valueOf(loginType), Integer.valueOf(errCode), this.userId}));
        // Only a successful logout clears the cache, the stored rows and the data version.
        if (errCode == 0 && success) {
            clearUserData();
        }
    }

    /**
     * Rebuilds pendingRequests from the queue's tasks under this model's key, keeping only option
     * requests; run calls it, as does the task listener on status 10003 or 10004.
     */
    final void refreshPendingRequests() {
        synchronized (this.pendingRequests) {
            this.pendingRequests.clear();
            List<TaskResponse> list = this.taskQueue.getTasksByProcKey("VideoAttentOptionModel");
            for (TaskResponse task : list) {
                if (task.response instanceof VideoAttentOptionRequest) {
                    this.pendingRequests.add((VideoAttentOptionRequest) task.response);
                }
            }
        }
    }

    @Override
    public void onResult(int what, int status, JceStruct req, JceStruct resp) {
        int respError = -1;
        int respList = -1;
        String debug = null;
        if (resp != null) {
            if (resp instanceof GetVideoAttentListResponse) {
                GetVideoAttentListResponse grsp = (GetVideoAttentListResponse) resp;
                respError = grsp.errCode;
                if (grsp.VideoAttentInfoList != null) {
                    respList = grsp.VideoAttentInfoList.size();
                }
            } else if (resp instanceof VideoAttentOptionResponse) {
                VideoAttentOptionResponse opsp = (VideoAttentOptionResponse) resp;
                respError = opsp.errCode;
                if (opsp.attentItemList != null) {
                    int size = opsp.attentItemList.size();
                    respList = size;
                    if (size > 0) {
                        VideoAttentItem item = (VideoAttentItem) opsp.attentItemList.get(0);
                        if (item != null) {
                            debug = String.format("[0]={attentKey=%s state=%d}", new Object[]{item.attentKey, Byte.valueOf(item.attentState)});
                        }
                    }
                }
            }
        }
        String tag = "VideoAttentOptionModel";
        Object[] objArr = new Object[5];
        objArr[0] = CommonUtils.objectTag(req);
        objArr[1] = Integer.valueOf(status);
        objArr[2] = Integer.valueOf(respError);
        objArr[3] = Integer.valueOf(respList);
        objArr[4] = debug;
        AppLog.info(tag, String.format("onProtocoRequestFinish() req=%s errCode=%d resp.errCode=%d resp.list.size=%d %s", objArr));
        if (!(req instanceof GetVideoAttentListRequest)) {
            // An option reply with status 0 records each returned state; a state other than 1 or 0
            // drops the key from attentStates, so a later isAttention call queries again.
            // attentItems is not touched here, and listeners hear nothing when the list is empty.
            if ((req instanceof VideoAttentOptionRequest) && status == 0) {
                VideoAttentOptionResponse opsp = (VideoAttentOptionResponse) resp;
                if (opsp != null && opsp.attentItemList != null && opsp.attentItemList.size() > 0) {
                    synchronized (this.attentItems) {
                        Iterator it = opsp.attentItemList.iterator();
                        while (it.hasNext()) {
                            VideoAttentItem state = (VideoAttentItem) it.next();
                            if (state.attentState == (byte) 1 || state.attentState == (byte) 0) {
                                this.attentStates.put(state.attentKey, state);
                            } else {
                                this.attentStates.remove(state.attentKey);
                            }
                        }
                    }
                    notifyListeners(status, opsp.attentItemList);
                }
            }
        } else if (status == 0) {
            GetVideoAttentListResponse grsp = (GetVideoAttentListResponse) resp;
            if (grsp.errCode == 0) {
                if (!(grsp.updateFlag == (byte) 0 || grsp.VideoAttentInfoList == null)) {
                    // Reversed before saving. With loadAll ordering by _id and getAttentItems
                    // reversing again, a server list [A, B, C] is stored as C, B, A and returned
                    // as A, B, C.
                    Collections.reverse(grsp.VideoAttentInfoList);
                    for (VideoAttentItem item2 : grsp.VideoAttentInfoList) {
                        synchronized (this.attentItems) {
                            VideoAttentItem attentItem = (VideoAttentItem) this.attentItems.get(item2.attentKey);
                            if (attentItem != null) {
                                // An item already cached without a mark, or a new item, keeps its
                                // time only when lastDataVersion is nonzero and the time exceeds
                                // it; a cached mark survives when the server sends 0. Example:
                                // lastDataVersion 100, new item with time 150 stays 150, with time
                                // 90 becomes 0.
                                if (attentItem.updatetime == 0) {
                                    if (this.lastDataVersion == 0 || item2.updatetime <= this.lastDataVersion) {
                                        item2.updatetime = 0;
                                    }
                                } else if (item2.updatetime == 0) {
                                    item2.updatetime = attentItem.updatetime;
                                }
                            } else if (this.lastDataVersion == 0 || item2.updatetime <= this.lastDataVersion) {
                                item2.updatetime = 0;
                            }
                        }
                    }
                    // Replaces every stored row with the server list and reloads the cache from
                    // it, which also recomputes updateCount.
                    this.database.replaceAll(this.userId, grsp.VideoAttentInfoList);
                    loadLocalData();
                }
                // The new version is saved even when updateFlag is 0 and the stored list is left
                // alone.
                saveDataVersion(grsp.dataVersion);
                setCheckAttent(false);
            }
            // Listeners get the server's errCode and no list; on a failed request they get the
            // status instead.
            notifyListeners(grsp.errCode, null);
        } else {
            notifyListeners(status, null);
        }
    }

    private void saveDataVersion(long dataVersion) {
        this.lastDataVersion = dataVersion;
        // commit writes synchronously, so the version is stored before this returns.
        AppUtils.getAppSharedPreferences().edit().putLong("VideoAttentModel_LastDataVersion", dataVersion).commit();
    }

    @Override
    public void run() {
        // Pending requests are rebuilt before the cache reload, and the fetch goes last so its
        // reply is merged against freshly loaded items.
        refreshPendingRequests();
        loadLocalData();
        refreshNetworkData();
    }

    private void loadLocalData() {
        synchronized (this.attentItems) {
            this.attentItems.clear();
            this.database.loadAll(this.userId, this.attentItems);
            // attentStates is only added to here, so states for keys no longer stored stay until
            // clearUserData.
            this.attentStates.putAll(this.attentItems);
            // updateCount is recounted from scratch: every loaded item with a positive update time
            // adds one.
            this.updateCount = 0;
            for (VideoAttentItem item : this.attentItems.values()) {
                if (item.updatetime > 0) {
                    this.updateCount++;
                }
            }
        }
    }

    private void loadDataAsync() {
        ThreadPoolManager.getInstance().execute(this);
    }

    public void refreshNetworkData2() {
        refreshNetworkData();
    }

    public void refreshNetworkData() {
        AppLog.verbose("VideoAttentOptionModel", "refreshNetworkData()");
        // The request carries lastDataVersion; its reply arrives in onResult through this
        // callback.
        ProtocolManager.getInstance().send(ProtocolManager.nextRequestId(), new GetVideoAttentListRequest(this.lastDataVersion), this);
    }

    private void notifyListeners(int what, List<VideoAttentItem> list) {
        // Each registered listener is visited with the same code and list.
        this.listeners.forEach(new VideoAttentOptionCallback(this, what, list));
    }

    public void login(String userId) {
        // Empty ids are ignored. A different user resets the data version to 0, so the next fetch
        // gives no new item an update mark; the same user only triggers a reload.
        if (!TextUtils.isEmpty(userId)) {
            if (!userId.equals(this.userId)) {
                saveDataVersion(0);
                AppLog.info("VideoAttentOptionModel", String.format("login(userId=%s) this.userId=%s", new Object[]{userId, this.userId}));
                this.userId = userId;
            }
            loadDataAsync();
        }
    }

    public void clearUserData() {
        // Does nothing when no user is set; otherwise it deletes every stored row and empties the
        // version, pending list and cache.
        if (!TextUtils.isEmpty(this.userId)) {
            this.userId = null;
            this.database.clearAll();
            saveDataVersion(0);
            synchronized (this.pendingRequests) {
                this.pendingRequests.clear();
            }
            synchronized (this.attentItems) {
                this.attentItems.clear();
                this.attentStates.clear();
                this.updateCount = 0;
            }
        }
    }

    public void setAttention2(VideoAttentItem attention, boolean state) {
        setAttention(attention, state);
    }

    public void setAttention(VideoAttentItem attention, boolean state) {
        String attentKey = null;
        String poster = null;
        String action = null;
        if (attention != null) {
            attentKey = attention.attentKey;
            if (attention.poster != null) {
                poster = attention.poster.imageUrl;
                if (attention.poster.action != null) {
                    action = attention.poster.action.url;
                }
            }
        }
        AppLog.info("VideoAttentOptionModel", String.format("setAttention(attentKey=%s action=%s img=%s state=%b)", new Object[]{attentKey, action, poster, Boolean.valueOf(state)}));
        // Items without a key are only logged and never sent. A missing poster is filled with an
        // empty Poster before the one-item request is submitted.
        if (attention != null && !TextUtils.isEmpty(attention.attentKey)) {
            if (attention.poster == null) {
                attention.poster = new Poster();
            }
            ArrayList<VideoAttentItem> al = new ArrayList();
            al.add(attention);
            submitAttentionRequest(al, state);
        }
    }

    public void submitAttentionRequest(ArrayList<VideoAttentItem> list, boolean state) {
        // true gives option 1 and attentState 1; false gives option 2 and attentState 0. The state
        // is written onto the caller's items themselves.
        int option = state ? 1 : 2;
        byte attState = state ? (byte) 1 : (byte) 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).attentState = attState;
        }
        VideoAttentOptionRequest req2 = new VideoAttentOptionRequest(list, (byte) option);
        // Added to pendingRequests before sending, so isAttention and getAttentItems reflect it
        // right away.
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(req2);
        }
        // The key matches the one the task listener was registered under, so its answer reaches
        // VideoAttentTaskListener.
        this.taskQueue.sendRequest("VideoAttentOptionModel", null, req2, null, null);
    }

    /**
     * Starts from attentStates and lets the newest pending request naming the key override it.
     * When neither knows the key, it sends an option-0 query whose reply onResult stores, and this
     * call returns false. Example: cached state 1 plus a pending option-2 request for the key
     * gives false.
     */
    public boolean isAttention(VideoAttentItem attention) {
        if (attention == null || TextUtils.isEmpty(attention.attentKey)) {
            return false;
        }
        boolean state = false;
        boolean hasCachedData = false;
        boolean hasPendingRequest = false;
        synchronized (this.attentItems) {
            VideoAttentItem attentItem = (VideoAttentItem) this.attentStates.get(attention.attentKey);
            if (attentItem != null) {
                hasCachedData = true;
                state = attentItem.attentState == (byte) 1;
            }
        }
        synchronized (this.pendingRequests) {
            // The newest pending request for this key decides the state.
            search:
            for (int i = this.pendingRequests.size() - 1; i >= 0; i--) {
                VideoAttentOptionRequest oreq = (VideoAttentOptionRequest) this.pendingRequests.get(i);
                // Option 0 requests are skipped; only options 1 and 2 decide a state.
                if (oreq.option != (byte) 0) {
                    for (int sz = oreq.attentKeyList.size() - 1; sz >= 0; sz--) {
                        if (((VideoAttentItem) oreq.attentKeyList.get(sz)).attentKey.equals(attention.attentKey)) {
                            state = oreq.option == (byte) 1;
                            hasPendingRequest = true;
                            break search;
                        }
                    }
                }
            }
        }
        if (!hasCachedData && !hasPendingRequest) {
            int requestId = ProtocolManager.nextRequestId();
            VideoAttentOptionRequest oreq = new VideoAttentOptionRequest();
            oreq.option = (byte) 0;
            oreq.attentKeyList = new ArrayList(1);
            oreq.attentKeyList.add(attention);
            ProtocolManager.getInstance().send(requestId, oreq, this);
        }
        return state;
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    public void setCheckAttent(boolean check) {
        // Only stored here; onResult sets it back to false after each successful list fetch.
        AppUtils.getAppSharedPreferences().edit().putBoolean("check_attent", check).commit();
    }

    public boolean getCheckAttent() {
        return AppUtils.getAppSharedPreferences().getBoolean("check_attent", false);
    }

    public void clearUpdateTimes() {
        // Does nothing when no item is marked.
        if (this.updateCount > 0) {
            List<VideoAttentItem> list;
            synchronized (this.attentItems) {
                this.updateCount = 0;
                // The copy holds the same item objects, so zeroing their times also clears the
                // cache; the whole list is then saved on the thread pool and listeners get code 0.
                list = new ArrayList(this.attentItems.values());
                for (VideoAttentItem item : list) {
                    item.updatetime = 0;
                }
            }
            ThreadPoolManager.getInstance().execute(new SaveAttentListTask(this, list));
            notifyListeners(0, null);
        }
    }

    /**
     * Builds a new list: cached items overlaid with pending option 1 and 2 requests, keeping only
     * those whose resulting state is 1, then reversed. Example: cache A(1), B(1), a pending
     * option-2 request with B(0) and an option-1 request with C(1) give [A, B, C], then [A, C],
     * returned as [C, A].
     */
    public List<VideoAttentItem> getAttentItems() {
        List<VideoAttentItem> ret;
        synchronized (this.attentItems) {
            ret = new ArrayList(this.attentItems.values());
        }
        synchronized (this.pendingRequests) {
            int opsz = this.pendingRequests.size();
            // Requests are applied oldest first, so a later request for the same key wins.
            for (int i = 0; i < opsz; i++) {
                VideoAttentOptionRequest req = (VideoAttentOptionRequest) this.pendingRequests.get(i);
                if (req.option != (byte) 0) {
                    int vcnt = req.attentKeyList.size();
                    for (int k = 0; k < vcnt; k++) {
                        VideoAttentItem reqitem = (VideoAttentItem) req.attentKeyList.get(k);
                        boolean found = false;
                        for (VideoAttentItem item : ret) {
                            if (item.attentKey.equals(reqitem.attentKey)) {
                                // This writes the pending state onto the cached item object
                                // itself, not onto a copy.
                                item.attentState = reqitem.attentState;
                                found = true;
                            }
                        }
                        if (!found && reqitem.attentState == (byte) 1) {
                            ret.add(reqitem);
                        }
                    }
                }
            }
            for (int j = ret.size() - 1; j >= 0; j--) {
                if (((VideoAttentItem) ret.get(j)).attentState != (byte) 1) {
                    ret.remove(j);
                }
            }
        }
        Collections.reverse(ret);
        return ret;
    }

    public void clearUpdateMark(VideoAttentItem attention) {
        // Requires the argument to carry a positive update time; nothing happens when updateCount
        // is 0 or the key is not cached.
        if (attention != null && attention.updatetime > 0) {
            List<VideoAttentItem> list = null;
            boolean update = false;
            synchronized (this.attentItems) {
                if (this.updateCount > 0) {
                    list = new ArrayList(this.attentItems.values());
                    for (VideoAttentItem item : list) {
                        if (TextUtils.equals(item.attentKey, attention.attentKey)) {
                            if (item.updatetime > 0) {
                                this.updateCount--;
                            }
                            update = true;
                            attention.updatetime = 0;
                            item.updatetime = 0;
                            // The copy is cut down to the single matching item, so only that item
                            // is written to the database.
                            list.clear();
                            list.add(item);
                            break;
                        }
                    }
                }
            }
            if (update) {
                ThreadPoolManager.getInstance().execute(new SaveAttentUpdateTask(this, list));
                notifyListeners(0, null);
            }
        }
    }

    public void addListener(VideoAttentOptionListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(VideoAttentOptionListener listener) {
        this.listeners.remove(listener);
    }
}
