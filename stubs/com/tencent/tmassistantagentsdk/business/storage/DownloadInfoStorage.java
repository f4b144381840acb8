// Stand-in for the app-store agent SDK's record storage (tmassistant agent SDK): keeps the records
// in memory for the life of the process.
package com.tencent.tmassistantagentsdk.business.storage;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoStorage {
    private static final DownloadInfoStorage instance = new DownloadInfoStorage();
    private final ConcurrentHashMap<String, DownloadInfo> infos = new ConcurrentHashMap<String, DownloadInfo>();

    public static DownloadInfoStorage getInstance() {
        return instance;
    }

    public void save(DownloadInfo info) {
        infos.put(info.appId, info);
    }

    public Map<String, DownloadInfo> getAllDownloadInfos() {
        return new ConcurrentHashMap<String, DownloadInfo>(infos);
    }
}
