/*
 * Receives download progress, completion path or error on the handler thread.
 */
package com.tencent.update;

public interface UpdateDownloadListener 
{
    public void onDownloadError();
    public void onDownloadComplete(String saveFilePath);
    public void onDownloadProgress(double progress);
}
