/*
 * Reacts when NACManager's server list load finishes. On a successful load with a non-empty list,
 * it copies the list into the manager's rcServerList, switches state to rcServer and records the
 * change time.
 */
package com.tencent.qqlive.ona.protocol;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppLog;

class NacLoadListener implements LoadFinishListener {

    final NACManager nacManager;

    NacLoadListener(NACManager manager) {
        nacManager = manager;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int error,
            boolean isFinished, boolean hasMore) {
        // A failed load leaves the manager's list and state untouched.
        if (error != 0) {
            return;
        }

        // Locking on NACManager.class makes the list, state and timestamp change together for any
        // other code synchronized on that class.
        synchronized (NACManager.class) {
            if (!CollectionUtils.isEmpty(nacManager.serverListRequest.getServerList())) {
                nacManager.rcServerList.update(nacManager.serverListRequest.getServerList());
                nacManager.state = NACManager.NACState.rcServer;
                nacManager.stateChangeTime = System.currentTimeMillis();
                AppLog.verbose("NACManager", "RCServer List updated");
            }
        }
    }

}
