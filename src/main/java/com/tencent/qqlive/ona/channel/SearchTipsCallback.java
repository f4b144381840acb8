package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.views.headers.SearchHeadListener;
import com.tencent.tvoem.R;

/**
 * Header callback for other non-zero types. Search and total clicks go through openSearchOrList,
 * which checks isAdded() and the title.
 */
class SearchTipsCallback implements SearchHeadListener {

    final ChannelFragment fragment;

    SearchTipsCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchClicked() {
        fragment.openSearchOrList(fragment.channelTitle, R.string.search_btn_txt);
    }

    @Override
    public void onTotalActionClicked() {
        fragment.openSearchOrList(fragment.channelTitle, R.string.total);
    }

    @Override
    public void onActionClicked(Action action) {
        // Actions without a URL are dropped.
        if (action != null && !TextUtils.isEmpty(action.url)) {
            fragment.onActionClick(action,null, null);
        }
    }
}
