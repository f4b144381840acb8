// Stand-in for the app-store SDK's update log reporter (tmassistant SDK): its report server is not
// reached; the entries are kept in memory.
package com.tencent.tmassistantsdk.logreport;

import com.tencent.tmassistantsdk.protocol.jce.UpdateInfoLog;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfoLogReportManager {
    private static final UpdateInfoLogReportManager instance = new UpdateInfoLogReportManager();
    private final List<UpdateInfoLog> logs = new ArrayList<UpdateInfoLog>();

    public static UpdateInfoLogReportManager getInstance() {
        return instance;
    }

    public UpdateInfoLog createUpdateInfoLog(String packageName, String appId) {
        UpdateInfoLog log = new UpdateInfoLog();
        log.packageName = packageName;
        log.appId = appId;
        return log;
    }

    public synchronized void addLogData(UpdateInfoLog log) {
        logs.add(log);
    }
}
