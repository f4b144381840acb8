/*
 * Broadcasts app front and background switches to registered AppSwitchListeners and answers
 * whether this app's package is in the foreground. Each notify call wraps the context in a visitor
 * and hands it to the listener list's forEach. A background switch also resets the CriticalPathLog
 * source fields after the listeners have run.
 */
package com.tencent.qqlive.ona.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.ona.logreport.CriticalPathLog;

import java.util.Arrays;
import java.util.List;

public class AppSwitchNotifier {
    /**
     * Shared static listener list; add and remove go straight to it with no extra checks.
     */
    private static WeakRefList<AppSwitchListener> listeners = new WeakRefList<AppSwitchListener>();

    public static void addListener(AppSwitchListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AppSwitchListener listener) {
        listeners.remove(listener);
    }

    public static void notifyFront(Context context) {
        FrontSwitchDispatch dispatch = new FrontSwitchDispatch(context);
        listeners.forEach(dispatch);
    }

    public static void notifyBackground(Context context) {
        BackgroundSwitchDispatch dispatch = new BackgroundSwitchDispatch(context);
        // Listeners run first, and only then are the call type, page step and source reset for the
        // next session.
        listeners.forEach(dispatch);
        //程序切换到后台时,把来源统计重置
        CriticalPathLog.setCallType("self");
        CriticalPathLog.resetPageSetp();
        CriticalPathLog.setFrom("");
    }

    /**
     * Returns false for a null context, a missing ActivityManager, or any exception thrown during
     * the check.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    String packageName = context.getPackageName();
                    // On LOLLIPOP and later, the app counts as foreground when any running process
                    // has IMPORTANCE_FOREGROUND and lists this package in pkgList.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                        if (processList != null) {
                            for (ActivityManager.RunningAppProcessInfo info : processList) {
                                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        && info.pkgList != null
                                        && Arrays.asList(info.pkgList).contains(packageName)) {
                                    isInForeground = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        // On older versions, only the first task's top activity is examined,
                        // although up to 10 tasks are requested.
                        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
                        if (taskList != null && taskList.size() > 0) {
                            ComponentName componentInfo = taskList.get(0).topActivity;
                            // An exact match: only a top package equal to our package name
                            // counts as ours.
                            isInForeground = componentInfo.getPackageName().equals(packageName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isInForeground;
    }
}
