/*
 * Runs the watch check on one background thread and keeps at most one check queued or running at a
 * time. scheduleCheck blocks the caller until an earlier check has called releaseLock, sets busy,
 * and schedules a WatchTask. checkWatch then talks to the native watch process over the local
 * socket: it kills the process when disabled, restarts it after an app update, updates or adds the
 * watch registration, and tells it which browser to open. Each return path of checkWatch clears
 * busy so the next schedule can proceed.
 */
package com.tencent.qqlive.ona.uninstall;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 调度管理WatchTask任务，包括检查，任务启动，socket通信等
 *
 */
public class WatchManager {
    private static WatchManager INSTANCE = new WatchManager();
    /**
     * Created on the first schedule; a single thread, so checks run one after another.
     */
    private ScheduledExecutorService executor = null;
    /**
     * True from scheduleCheck until checkWatch calls releaseLock; read and written under LOCK.
     */
    private static volatile boolean busy = false;
    private static Object LOCK = new Object();

    private WatchManager() {

    }

    public static synchronized WatchManager getInstance() {
        return INSTANCE;
    }

    /**
     * 调度
     *
     * @param firstTimeRun 是否第一次执行
     */
    public void scheduleCheck(boolean firstTimeRun) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        synchronized (LOCK) {
            // Blocks the calling thread until the running check calls releaseLock; an interrupt
            // ends the wait early.
            if (busy) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                }
            }
            busy = true;
        }
        long delay = 0;
        if (firstTimeRun) {
            // The first run starts after 3 seconds; later runs start immediately.
            delay = 3;
        }

        executor.schedule(new WatchTask(this), delay, TimeUnit.SECONDS);
    }

    /**
     * 关闭所有的监测子进程
     */
    private static void killWatchProcesses() {
        // Matches ps lines whose name ends in libvideowatch.so, the executable started by
        // startWatchProcess.
        List<Integer> watchPids = ProcessFinder.findPids("libvideowatch.so");
        if (null != watchPids && !watchPids.isEmpty()) {
            for (Integer pid : watchPids) {
                android.os.Process.killProcess(pid);
                AppLog.info("uninstall", "<java> kill pid: " + pid);
            }
        }
    }

    /**
     * 检查进程，并进行相应的任务
     */
    static void checkWatch() {
        // When the remote switch is off, any running watcher is killed and the check ends here.
        if (!isWatchEnabled()) {
            killWatchProcesses();
            releaseLock();
            return;
        }
        WatchSocketClient watchClient = new WatchSocketClient();
        // A check reply above 0 means a watcher is already registered; if the app version changed
        // since it was configured, the watcher is killed so the branch below starts it again.
        if (watchClient.checkWatch() && UninstallHelper.needsWatchRestart()) {
            killWatchProcesses();
        }
        boolean added = false;
        // Asked again because the kill above may have removed the watcher.
        if (watchClient.checkWatch()) {
            if (isWatchEnabled()) {
                AppLog.verbose("uninstall", "<java> update watch params ...");
                String url = UninstallHelper.getSurveyUrl();
                // Refreshes the parameters of the existing registration and then records the
                // current version.
                watchClient.updateWatch(WatchSocketClient.getSerialNumber(), url,
                        QQLiveApplication.getAppContext().getPackageName(), UninstallHelper.getReportHost(), UninstallHelper.getReportUrl(), getWebShowFlag());
                UninstallHelper.saveCurrentVersion();
            } else {
                watchClient.stopWatch();
            }
        } else {
            // With no registration, ping tells whether the socket server answers at all.
            boolean pingOK = watchClient.ping();
            if (!pingOK) {
                int i = 0;
                boolean started = false;
                // Up to two start attempts. waitFor blocks this thread until the started process
                // exits; the exit code is only logged, and started stays true either way.
                for (i = 0; i < 2 && !started; i++) {
                    Process process = UninstallHelper.startWatchProcess();
                    if (process != null) {
                        started = true;
                    } else {
                        if (i + 1 == 2) {
                            AppLog.error("uninstall", "<java> watch socket server start failed !!!");
                        } else {
                            AppLog.error("uninstall", "<java> watch socket server start failed\ntry to start watch socket server again ...");
                        }
                        continue;
                    }
                    AppLog.verbose("uninstall", "<java> wait for child process(watch process) to die ...");
                    try {
                        int watchValue = process.waitFor();
                        if (watchValue == 0) {
                            AppLog.verbose("uninstall", "<java> watch process died normal");
                        } else {
                            AppLog.error("uninstall", "<java> watch process died illegal");
                        }
                    } catch (InterruptedException e1) {
                        AppLog.error("uninstall", "initUninstallTask -> waitFor");
                    }
                }
                if (started) {
                    AppLog.verbose("uninstall", "<java> watch socket server start success !!!");
                } else {
                    // Both start attempts failed, so the lock is released and no watch is added.
                    releaseLock();
                    return;
                }
            } else {
                AppLog.verbose("uninstall", "<java> watch socket server already exists ...");
            }

            // addWatch
            if (isWatchEnabled()) {
                // Up to two addWatch attempts; success means the reply was exactly 0.
                for (int i = 0; i < 2; i++) {
                    AppLog.verbose("uninstall", "<java> start to watch ...");
                    String url = UninstallHelper.getSurveyUrl();
                    added = watchClient.addWatch(WatchSocketClient.getSerialNumber(), url,
                            QQLiveApplication.getAppContext().getPackageName(), UninstallHelper.getReportHost(), UninstallHelper.getReportUrl(), getWebShowFlag());
                    if (added) {
                        AppLog.verbose("uninstall", "<java> add watch success !!!");
                        // The version is saved only when it differs, so the next check does not
                        // restart the watcher that was just added.
                        if (UninstallHelper.needsWatchRestart()) {
                            UninstallHelper.saveCurrentVersion();
                        }

                        break;
                    }
                    if (i + 1 == 2) {
                        AppLog.error("uninstall", "<java> add watch failed !!!");
                    } else {
                        AppLog.error("uninstall", "<java> add watch failed \n try to add watch again ...");
                    }
                }
            }
        }

        // setBrowser
        if (added) {
            BrowserInfo browser = null;
            // Runs only after a fresh add. The browser is sent when one exists and either the
            // device rebooted since the stored boot time or the preferred package differs from the
            // last one sent. checkBootTimeChanged runs whenever a browser exists, so it records
            // the boot time even when the package is unchanged.
            if ((browser = UninstallHelper.getDefaultBrowser()) != null && checkBootTimeChanged()
                    || (browser != null && UninstallHelper.isBrowserChanged(browser.packageName))) {
                watchClient.setBrowsers(browser);
                UninstallHelper.setDisplayBrowser(browser.packageName);
                AppLog.verbose("uninstall", "<java> setCallBrowser = " + browser.activityName);
            } else {
                AppLog.verbose("uninstall", "<java> didn't update browser info");
            }
        }

        // 释放任务锁
        releaseLock();
    }

    /**
     * Clears busy and wakes every thread waiting in scheduleCheck.
     */
    private static void releaseLock() {
        synchronized (LOCK) {
            busy = false;
            LOCK.notifyAll();
        }
    }

    /**
     * Enabled unless the remote switch is exactly 0; the default is 1.
     */
    private static boolean isWatchEnabled() {
        return WatchConfig.getConfigValue("app_uninstall_watch_open") != 0;
    }

    private static String getWebShowFlag() {
        return String.valueOf(WatchConfig.getConfigValue("app_uninstall_watch_show_web"));
    }

    private static boolean checkBootTimeChanged() {
        long bootTime = getStoredBootTime();
        long bootNow = currentBootTime();
        boolean changed = false;
        // Boot times within 10,000 ms count as the same boot. Example: stored 1,000,000 and now
        // 1,004,000 differ by 4,000, so unchanged.
        if (bootTime != 0 && Math.abs(bootNow - bootTime) > 10000) {
            changed = true;
        }
        // On the first run (0 stored) the value is recorded but reported as unchanged.
        if (changed || bootTime == 0) {
            storeBootTime(bootNow);
        }
        return changed;
    }

    private static long getStoredBootTime() {
        SharedPreferences prefs = AppUtils.getAppSharedPreferences();
        return prefs.getLong("key_system_boot_time", 0);
    }

    private static long currentBootTime() {
        // Estimated wall-clock time of the last boot in ms, as the current time minus uptime.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private static void storeBootTime(long bootTime) {
        SharedPreferences prefs = AppUtils.getAppSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("key_system_boot_time", bootTime);
        editor.apply();
    }

}
