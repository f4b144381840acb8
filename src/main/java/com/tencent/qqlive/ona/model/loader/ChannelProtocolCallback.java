/*
 * Handles the reply to a ChannelListRequest for its ChannelListModel. It frees the model's
 * requestId and merges a successful list into channelCache. It writes non-empty replies to the
 * cache under model.cacheKey. Server-side and network error codes go out through
 * notifyChannelLoaded.
 */
package com.tencent.qqlive.ona.model.loader;

import android.os.SystemClock;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ChannelListResponse;
import com.tencent.qqlive.ona.utils.AppLog;

class ChannelProtocolCallback implements ResultCallback {
    final ChannelListModel model;

    ChannelProtocolCallback(ChannelListModel model) {
        this.model = model;
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        // Cleared first, on every outcome, so the model's next sendRequest sends a new request
        // instead of returning this finished id.
        model.requestId = -1;
        AppLog.debug("RecommendPagerBaseModel", "onProtocoRequestFinish errCode:" + errCode + ",Type:" + ((ChannelListModel) model).channelType);
        if (errCode == 0 && response != null && response instanceof ChannelListResponse) {
            ChannelListResponse resp = (ChannelListResponse) response;
            int respError = resp.errCode;
            if (resp.errCode == 0) {
                // Only a successful reply restarts the ten-minute window that onSwitchFront
                // checks.
                model.lastSwitchTime = SystemClock.elapsedRealtime();
                // 获取成功，更新缓存的频道列表
                if (model.channelCache.removeChannels(resp.list)){
                    model.notifyChannelLoaded(0);
                } else if (model.channelCache.getChannelList().size() == 0){
                    model.notifyChannelLoaded(-865);
                }
                if ((resp.list != null) && (resp.list.size() > 0)) {
                    ProtocolPackage.writeToCache(resp, model.cacheKey);
                }
            } else
                model.notifyChannelLoaded(respError);
        } else
            model.notifyChannelLoaded(errCode);
    }
}
