// Stand-in for the app-store download SDK's task record (tmassistant download client): the state of
// one URL as the client below tracks it.
package com.tencent.tmassistantsdk.downloadclient;

public class TMAssistantDownloadTaskInfo {
    public String mUrl;
    public int mState;
    public String mSavePath;
    public long mReceiveDataLen;
    public long mTotalDataLen;

    public TMAssistantDownloadTaskInfo(String url, int state, String savePath, long received, long total) {
        mUrl = url;
        mState = state;
        mSavePath = savePath;
        mReceiveDataLen = received;
        mTotalDataLen = total;
    }
}
