/*
 * Handles a tap on one row's charge button. It stores the gift and view on the adapter and resets
 * free to true, then calls handleGiftClick when the user is logged in, or starts login otherwise.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

class GiftClickListener implements View.OnClickListener {
	final GiftAdapter adapter;
	final LiveGiftItem gift;

	GiftClickListener(GiftAdapter adapter, LiveGiftItem gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedGift = gift;
        adapter.free = true;
        adapter.selectedView = v;
        if (LoginManager.getInstance().isLoggedIn()) {
            adapter.handleGiftClick(v, gift);
        } else {
            // The tap is not replayed after login; onLoginFinish only reloads the list.
            adapter.startLogin();
        }
	}
}
