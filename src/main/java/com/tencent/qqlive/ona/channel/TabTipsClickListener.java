/*
 * Binder set on the tab tips view. When bind receives an Action, it runs it through
 * ActionManager.doAction against the fragment's activity; any other object, including null, is
 * ignored.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.ViewBinder;

class TabTipsClickListener implements ViewBinder {

    final ChannelFragment channelFragment;

    TabTipsClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void bind(View v, Object action) {
        if (action instanceof Action) {
            ActionManager.doAction((Action) action, channelFragment.getActivity());
        }
    }
}
