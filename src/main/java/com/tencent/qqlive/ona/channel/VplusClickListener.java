/*
 * Test entry that runs a fixed operation-page action URL through ActionManager.doAction, using the
 * fragment's activity as context.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

class VplusClickListener implements View.OnClickListener {
    VplusClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Action action = new Action();
        action.url = "txvideo://v.qq.com/OperationPageActivity?type=my_vplus_recommend_list&dataKey=my_vplus_recommend_list&title=订阅V+号";
        // No dialog or double-click check applies here, so every tap runs the action again.
        ActionManager.doAction(action, fragment.getActivity());
    }

    final SettingCenterFragment fragment;
}
