/*
 * Click handler for the load-more row. With the network available, it shows the row's progress
 * bar, flags the presenter as loading more and asks it to load messages; offline, it only shows
 * the network toast.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.view.View;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class MyCircleClickListener implements View.OnClickListener {
    final MyCircleItemView owner;

    MyCircleClickListener(MyCircleItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            owner.loadingBar.setVisibility(View.VISIBLE);
            // The flag is set before loadMessages is called, so it is already in place when the
            // load starts.
            owner.presenter.setLoadingMore(true);
            owner.presenter.loadMessages();
        } else {
            ToastUtils.showShort(R.string.fancircle_network_tips);
        }
    }
}
