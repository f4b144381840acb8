/*
 * Tracks which of the application's activities are in the foreground by keeping their class names
 * in the manager's shared resumedActivities list. A resume adds a name and a stop removes it. Both
 * steps hold the manager's lock, the same monitor the manager holds while registering and
 * unregistering these callbacks. Every other lifecycle event is ignored.
 */
package com.zalsalin.dap;

import static com.zalsalin.dap.DsClientManager.TAG;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class DsActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    final DsClientManager manager;

    DsActivityLifecycleListener(DsClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The list is shared with the manager, so it is only read or changed while holding the
        // manager's lock.
        synchronized (manager.lock) {
            String activityName = activity.getClass().getName();
            DsLog.debug(TAG, "onActivityResumed: " + activityName);
            // The contains check keeps one entry per class name. The manager adds the creating
            // activity's name itself, so that activity's first resume finds the name already
            // present.
            if (!manager.resumedActivities.contains(activityName)) {
                manager.resumedActivities.add(activityName);
                DsLog.debug(TAG, "Activitys:" + manager.resumedActivities.toString());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (manager.lock) {
            String activityName = activity.getClass().getName();
            DsLog.debug(TAG, "onActivityStopped: " + activityName);
            // Entries are per class and not per instance, so stopping one instance removes the
            // name even if another instance of the same class is still resumed.
            if (manager.resumedActivities.contains(activityName)) {
                manager.resumedActivities.remove(activityName);
                DsLog.debug(TAG, "Activitys:" + manager.resumedActivities.toString());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
