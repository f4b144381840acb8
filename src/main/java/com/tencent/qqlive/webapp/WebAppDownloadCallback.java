package com.tencent.qqlive.webapp;

import java.io.File;

/**
 * 资源下载器回调接口
 */
public interface WebAppDownloadCallback {

    /**
     * 下载成功时回调
     * @param dstFile 下载得到的文件
     */
    public void onSuccess(File dstFile);

    /**
     * 下载失败时回调
     * @param errCode 错误码
     */
    public void onFailure(int errCode);
}
