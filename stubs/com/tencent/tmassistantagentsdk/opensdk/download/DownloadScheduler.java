// Stand-in for the app-store agent SDK's scheduler (tmassistant agent SDK): keeps the download
// records by app id, runs the agent's tasks of this package on one worker thread and tells the
// registered listeners of each state change.
package com.tencent.tmassistantagentsdk.opensdk.download;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;
import com.tencent.tmassistantagentsdk.business.storage.DownloadInfoStorage;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadScheduler {
    public interface ActionListener {
        void OnButtonClick(int actionState);
    }

    public interface StateListener {
        void onStateChanged(int state, DownloadInfo info, int errCode, String errMsg);
    }

    private static DownloadScheduler instance;
    ConcurrentHashMap<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<String, DownloadInfo>();
    ActionListener mActionListener;
    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized DownloadScheduler getInstance() {
        if (instance == null) {
            instance = new DownloadScheduler();
            instance.worker.execute(new DownloadCacheLoader(instance));
        }
        return instance;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void addStateListener(StateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void handleDownloadAction(Context context, Bundle params) {
        worker.execute(new DownloadActionTask(this, params, context));
    }

    public void queryDownloadInfos(List infos, DownloadQueryListener listener) {
        worker.execute(new DownloadRefreshTask(this, infos, listener));
    }

    public void onStoreAppLeft() {
        worker.execute(new DownloadStateUpdater(this));
    }

    public DownloadInfo getDownloadInfo(String appId) {
        return appId == null ? null : downloadInfos.get(appId);
    }

    DownloadInfo getDownloadInfoByUrl(String url) {
        for (DownloadInfo info : downloadInfos.values()) {
            if (url != null && url.equals(info.url)) {
                return info;
            }
        }
        return null;
    }

    public void addDownloadInfo(DownloadInfo info) {
        if (info != null && info.appId != null) {
            downloadInfos.put(info.appId, info);
            DownloadInfoStorage.getInstance().save(info);
        }
    }

    /** Reads the task's state back from the client that runs it; false when it knows no task. */
    boolean refreshDownloadInfo(DownloadInfo info) {
        TMAssistantDownloadTaskInfo task = info.downloadType == 0
                ? SDKDownloaderManager.getInstance().getTaskInfoFromSDK(info.url)
                : YYBDownloaderManager.getInstance().getTaskInfoFromYYB(info);
        if (task == null) {
            return false;
        }
        info.setStatus(task.mState);
        return true;
    }

    /** Installing is the store's job: here it is only reported as state 4 of the record. */
    void installApp(Bundle params) {
        DownloadInfo info = getDownloadInfo(params.getString(com.tencent.tmassistantagentsdk.business.DownloadParamKeys.APP_ID));
        if (info != null) {
            notifyListener(info.getStatus(), info);
        }
    }

    void notifyListener(int state, DownloadInfo info) {
        notifyListener(state, info, 0, "");
    }

    void notifyListener(int state, DownloadInfo info, int errCode, String errMsg) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state, info, errCode, errMsg);
        }
    }
}
