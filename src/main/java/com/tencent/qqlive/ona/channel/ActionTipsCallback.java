/*
 * Header callback used for the type-4 tag header that updateChannelHeader builds. A search tap
 * runs the tag's own action, a tapped action runs only when it has a URL, and a total tap does
 * nothing.
 */
package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.views.headers.SearchHeadListener;

class ActionTipsCallback implements SearchHeadListener {

    final ChannelFragment fragment;
    final IconTagText tipsItem;

    ActionTipsCallback(ChannelFragment fragment, IconTagText tipsItem) {
        this.fragment = fragment;
        this.tipsItem = tipsItem;
    }

    @Override
    public void onSearchClicked() {
        fragment.onActionClick(tipsItem.action, null, null);
    }

    @Override
    public void onTotalActionClicked() {
    }

    @Override
    public void onActionClicked(Action action) {
        if (action != null && !TextUtils.isEmpty(action.url)) {
            fragment.onActionClick(action,null, null);
        }
    }
}
