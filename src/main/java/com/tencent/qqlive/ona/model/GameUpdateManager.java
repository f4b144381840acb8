/*
 * Process-wide tracker of new Game content. It holds the latest GameUpdateResponse with its isNew
 * flag and poster, plus the listeners to tell about changes. Registering a listener runs a
 * GameUpdateDispatchTask on the thread pool, which answers from memory or the cache and then asks
 * the network. Successful replies arrive in onResult, and a reply marked new is cached, sets the
 * new-message count to 1 and notifies every listener on the main thread. clearNewFlag resets the
 * count and the cached flag. The page context of the last good reply is kept in shared preferences
 * and sent with the next request.
 */
package com.tencent.qqlive.ona.model;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GameUpdateRequest;
import com.tencent.qqlive.ona.protocol.jce.GameUpdateResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;

public class GameUpdateManager implements ResultCallback {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile GameUpdateManager instance;

    public static GameUpdateManager getInstance() {
        if (instance == null) {
            synchronized(GameUpdateManager.class) {
                if (instance == null) {
                    instance = new GameUpdateManager();
                }
            }
        }
        return instance;
    }

    GameUpdateResponse response;
    final ArrayList<Callback> listeners = new ArrayList<Callback>();
    private String cacheKey = null;
    private boolean isNew = false;
    private Poster poster = null;
    /**
     * Bound to the main looper, so listener notifications are posted to the UI thread whichever
     * thread triggers them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private GameUpdateManager() {
        cacheKey = CachePaths.getKModelGameDetectNewPath();
        // A null listener is not stored but still starts the dispatch task, so creating the
        // singleton loads the cache and sends the first request.
        addListener(null);// 第一次加载下消息
    }
    
    /**
     * The callback is stored for later notifications. The task notifies it if a response is already in memory,
     * otherwise loads the cache. Every call then sends one network request.
     */
    public synchronized void addListener(Callback callback) {
        if (callback != null) {
            synchronized (listeners) {
                listeners.add(callback);
            }
        }
        ThreadPoolManager.getInstance().execute(new GameUpdateDispatchTask(this, callback));
    }

    final synchronized void loadFromCache() {
        if (cacheKey != null) {
            GameUpdateResponse resp = new GameUpdateResponse();
            boolean readCache = ProtocolPackage.readFromCache(resp, cacheKey);
            // Only a readable entry with errCode 0 replaces the in-memory response; an entry not
            // marked new still sets response and poster but notifies nobody.
            if (readCache && resp.errCode == 0 && resp != null) {
                response = resp;
                isNew = response.isNew;
                poster = response.poster;
                if (isNew) {
                    notifyListeners();
                    CirclePreferences.setGameNewMsgCount(1);
                }
            }
        }
    }

    public synchronized int requestUpdate() {
        GameUpdateRequest request = new GameUpdateRequest();
        // Sends the page context saved from the last successful reply, or an empty string before
        // there is one.
        request.pageContext = getPageContext();
        int reqId = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(reqId, request, this);
        return reqId;
    }

    private void notifyListeners() {
        synchronized (listeners) {
            mainHandler.post(new GameUpdateListenerNotifyTask(this));
        }
    }

    final void notifyListener(final Callback callback) {
        if (callback != null) {
            synchronized (listeners) {
                mainHandler.post(new ListenerNotifyTask(this, callback));
            }
        }
    }
    
    public void clearNewFlag() {
        CirclePreferences.setGameNewMsgCount(0);
        isNew = false;
        if (cacheKey != null && response != null) {
            response.isNew = false;
            ProtocolPackage.writeToCache(response, cacheKey);
        }
        // Listeners are notified even when no response is held.
        notifyListeners();
    }

    @Override
    public void onResult(int seq, int errCode, JceStruct request, JceStruct rsp) {
        if (errCode != 0 || rsp == null) {
            return;
        }

        // Stored only after its own errCode is checked, so an error reply keeps the earlier
        // response.
        GameUpdateResponse resp = (GameUpdateResponse) rsp;
        if (resp.errCode != 0) {
            return;
        }
        response = resp;
        poster = response.poster;
        savePageContext(response.pageContext);

        // Only replies marked new are cached; a reply not marked new replaces the in-memory
        // response but leaves the cached copy and the stored count as they were.
        if (response.isNew) {
            ProtocolPackage.writeToCache(response, cacheKey);

            CirclePreferences.setGameNewMsgCount(1);
            notifyListeners();
        }
    }

    private String getPageContext() {
        return AppUtils.getAppSharedPreferences().getString("gameupdate_pagecontext", "");
    }

    private void savePageContext(String pageContext) {
        // commit writes synchronously before returning, unlike apply.
        AppUtils.getAppSharedPreferences().edit().putString("gameupdate_pagecontext", pageContext).commit();
    }

}
