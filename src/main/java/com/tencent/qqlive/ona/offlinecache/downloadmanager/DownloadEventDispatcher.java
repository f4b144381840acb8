/*
 * Receives download engine callbacks through IDownloadListener and fans them out. Each callback
 * does its side work on the calling thread: analytics reports for add, add failure, error, finish
 * and stop events, plus storage refreshes and status-bar notification updates. It also posts a
 * small Runnable to a main-looper Handler. That Runnable later walks downloadListeners, and for
 * additions also cacheListeners, with a visitor that calls the same-named method on each listener.
 * Registered listeners therefore hear events on the main thread, in posting order. Listeners are
 * registered and unregistered with the add and remove methods.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.nonp2pproxy.DownloadRecord;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DirectorySwitchCallback;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;

import java.util.List;

import vspi.LogReport;

public class DownloadEventDispatcher implements IDownloadListener {

    /**
     * Package-private so the posted tasks can walk it. The tasks re-deliver each engine event to
     * these listeners under the same method name the dispatcher received.
     */
    WeakRefList<IDownloadListener> downloadListeners = new WeakRefList<>();

    /**
     * DownloadAddedTask reaches these callbacks, calling onSwitchSuccess after an addition whose
     * record was found.
     */
    WeakRefList<DirectorySwitchCallback> cacheListeners = new WeakRefList<>();

    private DownloadModel cacheManager;
    /**
     * Taken once from cacheManager in the constructor and may be null, which is why each use below
     * checks it first.
     */
    private DownloadStorageManager storageManager;

    /**
     * Bound to the main looper, so each posted task runs on the main thread in the order the
     * callbacks posted them, whatever thread the engine calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int progressCounter = 0;
    /**
     * Storage is refreshed when the counter's old value exceeds this. Starting from 0, calls 1 to
     * 11 only count up; call 12 sees 11 > 10, refreshes and resets to 0. So every 12th progress
     * callback refreshes storage. While storageManager is null the counter does not advance,
     * because the null check short-circuits.
     */
    private final int maxProgressInterval = 10;


    /**
     * 构造函数
     *
     * @param cacheManager 主Downloadmanager
     */
    public DownloadEventDispatcher(DownloadModel cacheManager) {
        // cacheManager must be non-null here, since its storage manager is fetched at once. It is
        // also used later for record lookup, wake locks and the unfinished-task count.
        this.cacheManager = cacheManager;
        storageManager = this.cacheManager.getStorageManager();
    }

    /**
     * 添加下载监听
     *
     * @param downloadListener 下载回调
     */
    public void addDownloadListener(IDownloadListener downloadListener) {
        downloadListeners.add(downloadListener);
    }

    /**
     * 移除下载监听
     *
     * @param downloadListener 下载回调
     */
    public void removeDownloadListener(IDownloadListener downloadListener) {
        downloadListeners.remove(downloadListener);
    }

    /**
     * 添加缓存目录切换回调监听器
     *
     * @param cacheListener 回调监听器
     */
    public void addCacheListener(DirectorySwitchCallback cacheListener) {
        cacheListeners.add(cacheListener);
    }

    /**
     * 移除缓存目录切换回调监听器
     *
     * @param cacheListener 缓存目录切换回调监听器
     */
    public void removeCacheListener(DirectorySwitchCallback cacheListener) {
        cacheListeners.remove(cacheListener);
    }

    @Override
    public void onDownloadAdded(String downloadId) {
        // The record may be null. In that case no analytics are sent, but the task below is still
        // posted with a null record.
        IDownloadRecord record = cacheManager.findRecord(downloadId);
        if(null != record){
            boolean isCharge = false;
            // Only the DownloadRecord implementation exposes a charge flag; other record types
            // report is_charge as false.
            if (record instanceof DownloadRecord) {
                isCharge = ((DownloadRecord) record).getCharge();
            }
            MTAReport.reportUserEvent("dl_download_record_add_success",
                    "type", String.valueOf(record.getType()),
                    "cid", record.getCoverId(),
                    "vid", record.getEpisodeId(),
                    "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                    "follow_mode", "NORMAL",
                    "is_charge", String.valueOf(isCharge));
            com.oppo.statistics.StatisticsReporter.reportEvent(QQLiveApplication.getAppContext(), "dl_download_record_add_success",
                    "cid:" + record.getCoverId() + ",vid:" + record.getEpisodeId() + ",isCharge:" + isCharge);
        }

        // Posted after reporting. DownloadAddedTask skips the cache listeners when record is null.
        handler.post(new DownloadAddedTask(this, downloadId, record));

        // Wake locks are acquired only when on Wi-Fi. onDownloadFinish releases them once no
        // unfinished tasks remain.
        if (NetworkUtils.isWifi()) {
            cacheManager.acquireWakeLocks();
        }
    }

    @Override
    public void onDownloadFailedToAdd(String downloadId) {
        IDownloadRecord record = cacheManager.findRecord(downloadId);
        if(null != record){
            boolean isCharge = false;
            if (record instanceof DownloadRecord) {
                isCharge = ((DownloadRecord) record).getCharge();
            }
            MTAReport.reportUserEvent("dl_download_record_add_failed",
                    "type", String.valueOf(record.getType()),
                    "cid", record.getCoverId(),
                    "vid", record.getEpisodeId(),
                    "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                    "follow_mode", "NORMAL",
                    "is_charge", String.valueOf(isCharge));
        }

        // A failed add posts its task whether or not a record was found, and takes no wake lock.
        handler.post(new FailedToAddTask(this, downloadId));
    }

    @Override
    public void onDownloadProgress(String downloadId) {
        try {
            // Posted first, so the relay is queued even if the storage or notification work below
            // throws. Exceptions from this whole block are caught and ignored.
            handler.post(new ProgressTask(this, downloadId));

            // 进度回调较频繁, 每隔若干次才刷新一次存储信息
            if (null != storageManager && progressCounter++ > maxProgressInterval) {
                storageManager.updateRecordStorage(downloadId);
                progressCounter = 0;
            }
            // Notifications use the record from FactoryManager's download manager, not
            // cacheManager.findRecord as the reporting paths do.
            IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
            DownloadNotificationManager.getInstance().updateLoadingNotification(record);
        } catch (Exception e) {
        }


    }

    @Override
    public void onDownloadError(String downloadId) {
        IDownloadRecord record = cacheManager.findRecord(downloadId);
        if(null != record){
            boolean isCharge = false;
            if (record instanceof DownloadRecord) {
                isCharge = ((DownloadRecord) record).getCharge();
            }
            MTAReport.reportUserEvent("dl_download_failed_record",
                    "type", String.valueOf(record.getType()),
                    "cid", record.getCoverId(),
                    "vid", record.getEpisodeId(),
                    "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                    "fail_reason", String.valueOf(record.getSCReason()),
                    "is_charge", String.valueOf(isCharge));

            // The extra LogReport.report() call happens only when the config lookup for this key,
            // given 0 as its second argument, returns 0.
            if (AppConfig.getConfig("log_report_vspi_download_report", 0) == 0) {
                LogReport.report();
            }
        }

        handler.post(new ErrorTask(this, downloadId));
        // Error events update the pause notification with false as the second argument, whereas a
        // user stop passes true.
        IDownloadRecord record1 = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        DownloadNotificationManager.getInstance().showPauseNotification(record1, false);
    }

    @Override
    public void onDownloadFinish(String downloadId) {
        IDownloadRecord record = cacheManager.findRecord(downloadId);
        if(null != record){
            boolean isCharge = false;
            if (record instanceof DownloadRecord) {
                isCharge = ((DownloadRecord) record).getCharge();
            }
            MTAReport.reportUserEvent("dl_download_finish_record",
                    "type", String.valueOf(record.getType()),
                    "cid", record.getCoverId(),
                    "vid", record.getEpisodeId(),
                    "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                    "follow_mode", "NORMAL",
                    "is_charge", String.valueOf(isCharge));
        }
        handler.post(new FinishTask(this, downloadId, record));

        // Releases the wake locks when the unfinished-task count is zero or less, pairing with the
        // Wi-Fi acquisition in onDownloadAdded.
        if (0 >= cacheManager.countUnfinishedTasks()) {
            //当前没有已完成的任务后,释放锁
            cacheManager.releaseWakeLocks();
        }
        IDownloadRecord record1 = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        DownloadNotificationManager.getInstance().showCompletedNotification(record1);
    }

    @Override
    public void onDownloadRemoved(String downloadId) {
        // Removal refreshes all statuses rather than just the removed record, and does so before
        // the relay is posted.
        if (null != storageManager) {
            storageManager.updateAllStatuses();
        }
        handler.post(new RemovedTask(this, downloadId));
        IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        DownloadNotificationManager.getInstance().cancelForRecord(record);
    }

    @Override
    public void onDownloadFailedToRemove(String downloadId) {
        handler.post(new FailedToRemoveTask(this, downloadId));

    }

    @Override
    public void onDownloadStarted(String downloadId) {
        handler.post(new StartedTask(this, downloadId));
        IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        DownloadNotificationManager.getInstance().showLoading(record);
    }

    @Override
    public void onDownloadFailedToStart(String downloadId) {
        handler.post(new FailedToStartTask(this, downloadId));

    }

    @Override
    public void onDownloadStoped(String downloadId) {
        // A single user stop is reported with stop_count 1; the batched variant reports the sizes
        // of its lists.
        MTAReport.reportUserEvent(
                "dl_download_user_stoped",
                "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                "stop_count", "1");

        handler.post(new DownloadStopTask(this, downloadId));
        IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        DownloadNotificationManager.getInstance().showPauseNotification(record, true);
    }

    @Override
    public void onDownloadFailedToStop(String downloadId) {
        handler.post(new FailedToStopTask(this, downloadId));

    }

    @Override
    public void onDownloadStateChanged(String downloadId) {
        handler.post(new StateChangedTask(this, downloadId));
        IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(downloadId);
        if (record != null) {
            // The pause notification is shown only for current states 0, 2, 4 and 8. Other states
            // leave the notification untouched here, and a null record is skipped.
            final int state = record.getCurrState();
            if (state == 4 || state == 2 || state == 8 || state == 0) {
                DownloadNotificationManager.getInstance().showPauseNotification(record, false);
            }
        }
    }

    @Override
    public void onDownloadBatchedRemoved(final List<Object> downloadIds, final List<Object> downloadRecords) {
        // Posted before the storage refresh, the reverse of onDownloadRemoved. The notification
        // manager receives the id list as given.
        handler.post(new BatchedRemovedTask(this, downloadIds, downloadRecords));
        if (null != storageManager) {
            storageManager.updateAllStatuses();
        }
        DownloadNotificationManager.getInstance().onRecordsChanged(downloadIds);
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> downloadIds, List<Object> downloadRecords) {
        // A batch start reloads the loading notification once instead of updating it per record.
        handler.post(new BatchStartedTask(this, downloadIds, downloadRecords));
        DownloadNotificationManager.getInstance().reloadLoadingNotification();
    }

    @Override
    public void onDownloadBatchedStopped(final List<Object> downloadIds, final List<Object> downloadRecords) {
        // stop_count adds both list sizes, with a null list counting 0. For example, 3 ids and 3
        // records give 6, and two null lists give 0.
        int stopCount = 0;
        stopCount += null == downloadIds ? 0 : downloadIds.size();
        stopCount += null == downloadRecords ? 0 : downloadRecords.size();

        MTAReport.reportUserEvent(
                "dl_download_user_stoped",
                "network_type", String.valueOf(null == NetworkUtils.getCurrentState() ? "unknown" : NetworkUtils.getCurrentState().networkType),
                "stop_count", String.valueOf(stopCount));

        handler.post(new BatchStoppedTask(this, downloadIds, downloadRecords));
        DownloadNotificationManager.getInstance().refreshPauseNotification();
    }


}
