/*
 * Sends a use-theme request for a given star theme id through the shared bind task queue under the
 * name UseThemeTaskModel, logging the id first. The class is a lazily created single instance. Its
 * task-queue callbacks do nothing and return false, and useTheme passes no listener, so the result
 * of the request is not observed here.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskQueueListener;
import com.tencent.qqlive.ona.manager.TaskQueueManager;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.UseThemeRequest;
import com.tencent.qqlive.ona.utils.AppLog;

public class StarThemeUseTaskModel implements TaskQueueListener {
    private static StarThemeUseTaskModel instance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static StarThemeUseTaskModel getInstance() {
        if (instance == null) {
            instance = new StarThemeUseTaskModel();
        }
        return instance;
    }

    public void useTheme(String starThemeId) {
        AppLog.info("UseThemeTaskModel", "start sendRequest : " + starThemeId);
        UseThemeRequest request = new UseThemeRequest();
        request.startThemeId = starThemeId;
        TaskQueueManager.getCommonBindQueue().sendRequest("UseThemeTaskModel", null, request, null, null);
    }

    @Override
    public boolean onTaskResponse(int taskId, JceStruct request, JceStruct response, PendingTask pendingTask) {
        return false;
    }

    @Override
    public void onTaskRequest(int taskId, String pKey, String tKey, JceStruct jceStruct) {
    }

    @Override
    public boolean onNamedTaskResponse(String namedTask, JceStruct request, PendingTask pendingTask) {
        return false;
    }

    @Override
    public void onTaskStatus(int taskId, int status, TaskResponse rsp) {
    }
}
