/*
 * Test entry that hands a fixed playlist-page action URL to ActionManager.doAction. Unlike the
 * live entries, no dialog is involved.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

class PlaylistClickListener implements View.OnClickListener {
    PlaylistClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Action action = new Action();
        action.url = "txvideo://v.qq.com/OperationPageActivity?type=playlist&dataKey=default&title=影集";
        // Runs against getActivity(), the fragment's current host.
        ActionManager.doAction(action, fragment.getActivity());
    }

    final SettingCenterFragment fragment;
}
