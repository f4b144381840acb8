/*
 * In-memory record of a started download, kept in the manager's task map for requests and reports.
 */
package com.tencent.qqlive.ona.game.manager;

public class DownloadTask {
    public String packageName;
    public String appName;
    public String channel;
    public String iconUrl;
    public String extraParams;
}
