/*
 * Turns push messages into data refreshes: each handled push type selects one singleton model to
 * re-request from the network, and no HomeActivity state is changed.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.services.push.PushListener;

/**
 * HomeActivity 推送接收回调。
 *
 * <ul>
 *   <li>类型 5：刷新关注列表（VideoAttentModel.refreshNetworkData）</li>
 *   <li>类型 6：刷新订阅（VPlusSubscribeModel.requestNetworkData）</li>
 *   <li>其他类型：不处理</li>
 * </ul>
 */
class HomePushListener implements PushListener {
    final HomeActivity activity;

    HomePushListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPushMessage(int pushType) {
        // Push type values are matched exactly; any other number is dropped without logging.
        if (pushType == 5) {
            VideoAttentModel.getInstance().refreshNetworkData();
        } else if (pushType == 6) {
            VPlusSubscribeModel.getInstance().requestNetworkData();
        }
    }
}
