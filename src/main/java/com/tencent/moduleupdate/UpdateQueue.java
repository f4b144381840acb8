/*
 * Holds two synchronized lists that ModuleUpdateChecker shares with its worker and scheduler:
 * pending modules, which enqueueModule adds, and update tasks. The getters return the live lists,
 * so iterating over one needs that list's own lock.
 */
package com.tencent.moduleupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdateQueue {
    /** 更新信息列表 */
    private List<UpdateInfo> tasks = Collections.synchronizedList(new ArrayList<UpdateInfo>());
    /** 请求队列 */
    private List<PendingModule> moduleQueue = Collections.synchronizedList(new ArrayList<PendingModule>());

    public List<PendingModule> getModuleQueue() {
        return moduleQueue;
    }

    public void addModule (PendingModule module) {
        this.moduleQueue.add(module);
    }

    public List<UpdateInfo> getTasks() {
        return tasks;
    }

    public void addTask (UpdateInfo info) {
        tasks.add(info);
    }
}
