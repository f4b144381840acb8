/*
 * Routes requests from the H5 page to the animator: close and hide both clear the effect, and show
 * makes the container visible. The web view, player, event bus and handler go to the parent
 * listener, where the player and bus may be null.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.os.Handler;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.webview.H5WebInterfaceListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.event.EventDispatcher;

class GiftWebInterfaceListener extends H5WebInterfaceListener {
	final GiftAnimator owner;

	public GiftWebInterfaceListener(final GiftAnimator owner,
									WebView webView,
									PlayerController playerView,
									EventDispatcher eventBus,
									Handler msgHandler) {
		super(webView, playerView, eventBus, msgHandler);
		this.owner = owner;
	}

	@Override
	public void onRequestClose() {
		owner.clearEffect();
	}

	@Override
	public void onRequestHide(int show) {
		// The show flag is not read, so any hide request clears the effect.
		owner.clearEffect();
	}

	@Override
	public void onRequestShow() {
		owner.showProps();
	}
}
