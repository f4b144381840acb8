/*
 * Mutable per-task record that the service's task maps hold and that listeners update as events
 * arrive.
 */
package com.tencent.qqlive.services.download;

import java.util.Properties;

class DownloadTaskInfo {

    int state;
    int notificationId;
    String channel;
    String url;
    String packageName;
    Properties properties;

    long timestamp;
    String savePath;
    String fileName;
    int reserved;

}
