package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

/**
 * Test entry that hands a fixed action URL to ActionManager.doAction. The test dialog is not
 * involved.
 */
class OperationNavClickListener implements View.OnClickListener {
    OperationNavClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Action action = new Action();
        action.url = "txvideo://v.qq.com/OperationNavPageActivity?dataKey=20150724045917,4,一周追剧+20150718004548,5,生活秀&type=wx_movies";
        ActionManager.doAction(action, fragment.getActivity());
    }

    final SettingCenterFragment fragment;
}
