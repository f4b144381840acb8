package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

public class DownloadHelper {
    /**
     * Shared across the package and null until isStorageAbnormal or other code assigns it;
     * ExitRecordReporter reports nothing while it is null.
     */
    public static DownloadModel cacheManager = null;

    /**
     * Returns false when there is no network, on Wi-Fi, or on a mobile network with
     * "download_state" set to true. It returns true otherwise, which includes a null app context
     * and a mobile network with the preference false or absent.
     */
    public static boolean isDownloadNotAllowed() {
        Context appContext = QQLiveApplication.getAppContext();
        if (appContext != null) {
            if (!NetworkUtils.isNetworkAvailable() || NetworkUtils.isWifi()) {
                return false;
            }
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName() + appContext.getResources().getString(R.string.preferences), 0);
            if (sharedPreferences != null && sharedPreferences.getBoolean("download_state", false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only with a context, an available network that is not Wi-Fi, and "download_state" false
     * or missing; getNetErrorHint uses it to pick the mobile-network wording.
     */
    public static boolean isDownloadPaused() {
        boolean paused = false;
        Context appContext = QQLiveApplication.getAppContext();
        if (appContext != null && NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName() + appContext.getResources().getString(R.string.preferences), 0);
            if (sharedPreferences != null && !sharedPreferences.getBoolean("download_state", false)) {
                paused = true;
            }
        }
        return paused;
    }

    /**
     * forNotification selects the notification wording. When downloads are not paused, the hint is
     * the general network error.
     */
    public static String getNetErrorHint(boolean forNotification) {
        // A null context yields null instead of a hint, so callers get a null string in that case.
        Context appContext = QQLiveApplication.getAppContext();
        if (appContext == null) {
            return null;
        }
        appContext.getString(R.string.download_pause);
        if (!isDownloadPaused()) {
            return appContext.getString(R.string.download_net_exception);
        }
        if (forNotification) {
            return appContext.getString(R.string.download_2G3G_not_allow_download_exception_for_notification);
        }
        return appContext.getString(R.string.download_2G3G_not_allow_download_exception);
    }

    /**
     * An empty path or no DownloadModel gives false. A state of 2 from the model is checked again
     * against the storage manager. If that manager now reports NORMAL, the model state is reset to
     * 1 and false is returned. With no storage manager, state 2 alone gives true.
     */
    public static boolean isStorageAbnormal(String path) {
        boolean abnormal = false;
        if (cacheManager == null) {
            cacheManager = DownloadModel.getInstance();
        }
        if (cacheManager != null && !CommonUtils.isEmpty(path)) {
            abnormal = cacheManager.getVideoStorageState(path) == 2;
        }
        if (abnormal) {
            DownloadStorageManager storageManager = cacheManager.getStorageManager();
            if (storageManager != null) {
                abnormal = storageManager.getStorageStatus(path) != DownloadStorageManager.StorageStatus.NORMAL;
                if (!abnormal) {
                    cacheManager.setVideoStorageState(path, 1);
                }
            }
        }
        return abnormal;
    }

    public static void postExitReport() {
        ThreadPoolManager.getInstance().execute(new ExitRecordReporter());
    }

    /**
     * Marks the record selected and passes it to addTask before building the link; the vid falls
     * back to the cover id when the episode id is null. For example, storage "s", cover "c" and
     * episode "e" give "...?lid=s&cid=c&vid=e&isAutoPlay=1&isFullScreen=1&skipStart=...".
     */
    public static void openVideoDetail(DownloadRecordInfo downloadRecordInfo, Context context) {
        if (downloadRecordInfo != null && context != null) {
            downloadRecordInfo.setSelected(true);
            DownloadModel.getInstance().addTask(downloadRecordInfo);
            String storage = downloadRecordInfo.getStorage();
            String coverId = downloadRecordInfo.getCoverId();
            String coverId2 = downloadRecordInfo.getEpisodeId() == null ? coverId : downloadRecordInfo.getEpisodeId();
            StringBuilder stringBuilder = new StringBuilder("tvoem://v.qq.com/VideoDetailActivity?");
            if (!TextUtils.isEmpty(storage)) {
                stringBuilder.append("lid=" + storage);
            }
            if (!TextUtils.isEmpty(coverId)) {
                stringBuilder.append("&cid=" + coverId);
            }
            if (!TextUtils.isEmpty(coverId2)) {
                stringBuilder.append("&vid=" + coverId2);
            }
            stringBuilder.append("&isAutoPlay=1");
            stringBuilder.append("&isFullScreen=1");
            // Resume from the watch record only when it belongs to the same video
            WatchRecord record = WatchRecordModel.getInstance().getRecord(storage, coverId, coverId2, "");
            if (record == null || record.vid == null || !record.vid.equals(coverId2)) {
                // With no matching record, skipStart is 0; otherwise the record's strTime is
                // passed as skipStart.
                stringBuilder.append("&skipStart=0");
            } else {
                stringBuilder.append("&skipStart=" + record.strTime);
            }
            ActionManager.goVideoDetailWithOffline(stringBuilder.toString(), "", context, true);
        }
    }

    /**
     * Builds a poster for the stored task with this vid, or returns null when there is no such
     * task. The cid falls back to the episode id when the cover id is empty. For example, storage
     * "s", cover "c" and vid "v" give "...?lid=s&cid=c&vid=v".
     */
    public static Poster createPoster(String vid) {
        Poster poster = null;
        DownloadRecordInfo task = DownloadModel.getInstance().getTask(vid);
        if (task != null) {
            poster = new Poster();
            String storage = task.getStorage();
            String episodeId = TextUtils.isEmpty(task.getCoverId()) ? task.getEpisodeId() : task.getCoverId();
            String url = "tvoem://v.qq.com/VideoDetailActivity?";
            if (!TextUtils.isEmpty(storage)) {
                url = "tvoem://v.qq.com/VideoDetailActivity?lid=" + storage;
            }
            if (!TextUtils.isEmpty(episodeId)) {
                url = url + "&cid=" + episodeId;
            }
            if (!TextUtils.isEmpty(vid)) {
                url = url + "&vid=" + vid;
            }
            Action action = new Action();
            action.url = url;
            poster.action = action;
            // The poster's text and image come from the stored task, not from the caller.
            poster.firstLine = task.getVideoName();
            poster.secondLine = task.getEpisodeName();
            poster.imageUrl = task.getImageUrl();
        }
        return poster;
    }
}
